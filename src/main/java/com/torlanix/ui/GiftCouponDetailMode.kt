/*
 * Gift coupon detail mode; only its SKU action, GiftCouponDetail, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class GiftCouponDetailMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.GiftCouponDetail
    }
}

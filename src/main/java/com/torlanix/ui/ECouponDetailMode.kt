/*
 * E-coupon detail mode; only its SKU action, ECouponDetail, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class ECouponDetailMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.ECouponDetail
    }
}

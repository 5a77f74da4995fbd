/*
 * Buy-now mode with no GA reporting: isBuyNow and hasId return true, the SKU action is BuyNow and
 * the GA strings stay empty.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class DefaultBuyNowShoppingCartMode : AddShoppingCartModeDefault() {

    override fun isBuyNow(): Boolean {
        return true
    }

    override fun hasId(): Boolean {
        return true
    }

    override fun getSkuAction(): SkuAction {
        return SkuAction.BuyNow
    }
}

/*
 * Recommended-product mode; only its SKU action, RecommendProduct, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class RecommendProductMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.RecommendProduct
    }
}

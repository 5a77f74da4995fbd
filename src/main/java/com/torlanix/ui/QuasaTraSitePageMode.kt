/*
 * QuasaTraSitePageMode maps SKU selection to SkuAction.DCSitePage; every other answer comes from
 * the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class QuasaTraSitePageMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.DCSitePage
    }
}

/*
 * QuasaTraMainPageMode maps SKU selection to SkuAction.DCMainPage; every other answer comes from
 * the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class QuasaTraMainPageMode : AddShoppingCartModeDefault() {

    override fun getSkuAction(): SkuAction {
        return SkuAction.DCMainPage
    }
}

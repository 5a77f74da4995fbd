/*
 * Sale page category mode: it picks SkuAction.SalePageCategory and reports an id, with empty GA
 * strings.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class SalePageCategoryMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.SalePageCategory
    }

    override fun hasId(): Boolean {
        return true
    }
}

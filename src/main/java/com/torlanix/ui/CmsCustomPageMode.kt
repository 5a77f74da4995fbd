/*
 * CMS custom page mode; only its SKU action, CmsCustomPage, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class CmsCustomPageMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.CmsCustomPage
    }
}

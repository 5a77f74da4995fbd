/*
 * CMS main page mode; only its SKU action, CmsMainPage, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class CmsMainPageMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.CmsMainPage
    }
}

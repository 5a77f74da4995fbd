/*
 * CMS hidden page mode; only its SKU action, CmsHiddenPage, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class CmsHiddenPageMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.CmsHiddenPage
    }
}

/*
 * Article info module mode; only its SKU action, InfoModuleArticle, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class InfoModuleArticleMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.InfoModuleArticle
    }
}

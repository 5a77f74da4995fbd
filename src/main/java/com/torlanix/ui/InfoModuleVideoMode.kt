/*
 * Video info module mode; only its SKU action, InfoModuleVideo, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class InfoModuleVideoMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.InfoModuleVideo
    }
}

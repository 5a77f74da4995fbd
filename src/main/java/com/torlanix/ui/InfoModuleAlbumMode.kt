/*
 * Album info module mode; only its SKU action, InfoModuleAlbum, departs from the defaults.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class InfoModuleAlbumMode : AddShoppingCartModeDefault() {
    override fun getSkuAction(): SkuAction {
        return SkuAction.InfoModuleAlbum
    }
}

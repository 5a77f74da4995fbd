/*
 * Board detail mode reports an id and picks SkuAction.BoardDetailAddToCart, but keeps the default
 * empty GA strings.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class BoardDetailMode : AddShoppingCartModeDefault() {
    override fun hasId(): Boolean {
        return true
    }

    override fun getSkuAction(): SkuAction {
        return SkuAction.BoardDetailAddToCart
    }
}

/*
 * Plain add-to-cart mode that reports an id but leaves all three GA strings empty.
 */
package com.torlanix.ui

import com.torlanix.product.sku.repo.SkuAction

class DefaultShoppingCartMode : AddShoppingCartModeDefault() {

    override fun hasId(): Boolean {
        return true
    }

    override fun getSkuAction(): SkuAction {
        return SkuAction.AddToCart
    }
}

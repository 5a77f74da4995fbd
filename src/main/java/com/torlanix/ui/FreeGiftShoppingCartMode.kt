/*
 * Configures add-to-cart on the free-gift page. It uses the shared add-to-cart GA action strings,
 * reports an id and keeps SkuAction.AddToCart.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class FreeGiftShoppingCartMode : AddShoppingCartModeDefault() {
    override fun getSkuGaAction(context: Context): String =
        context.getString(R.string.ga_action_addshoppingcartsku)

    /**
     * The category value is read from the ga_action_freegiftpage resource.
     */
    override fun getGaCategory(context: Context): String =
        context.getString(R.string.ga_action_freegiftpage)

    override fun getGaAction(context: Context): String =
        context.getString(R.string.ga_action_addshoppingcart)

    override fun getSkuAction(): SkuAction {
        return SkuAction.AddToCart
    }

    override fun hasId(): Boolean {
        return true
    }
}

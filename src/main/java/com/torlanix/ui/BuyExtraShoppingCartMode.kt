/*
 * Configures buying extra items from the shopping cart. It uses the buy-extra cart GA category
 * with the shared add-to-cart action strings and reports an id. The SKU action is
 * ShoppingCartAddToCart rather than plain AddToCart.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class BuyExtraShoppingCartMode : AddShoppingCartModeDefault() {
    override fun getSkuGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcartsku)
    }

    override fun getGaCategory(context: Context): String {
        return context.getString(R.string.ga_category_shoppingcart_buyextra)
    }

    override fun getGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcart)
    }

    override fun hasId(): Boolean {
        return true
    }

    override fun getSkuAction(): SkuAction {
        return SkuAction.ShoppingCartAddToCart
    }

}

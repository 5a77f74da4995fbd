/*
 * Configures add-to-cart from the product page. It uses the product-page GA category and the
 * shared add-to-cart action. The SKU GA action is the _bottom variant, which tells it apart from
 * ProductContentMode's _content variant, and hasId stays false.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class ProductMode : AddShoppingCartModeDefault() {
    override fun getSkuGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcartsku_bottom)
    }

    override fun getGaCategory(context: Context): String {
        return context.getString(R.string.ga_category_productpage)
    }

    override fun getGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcart)
    }

    override fun getSkuAction(): SkuAction {
        return SkuAction.AddToCart
    }
}

/*
 * Configures add-to-cart from product content. It uses the product-page GA category and the shared
 * add-to-cart action. The SKU GA action is the _content variant, which tells it apart from
 * ProductMode's _bottom variant, and hasId keeps the false default.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class ProductContentMode : AddShoppingCartModeDefault() {
    override fun getSkuGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcartsku_content)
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

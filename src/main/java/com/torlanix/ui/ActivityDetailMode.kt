/*
 * Configures add-to-cart on activity pages. It reads its three GA strings from the base module's
 * resources, reports that an id is present and selects SkuAction.AddToCart. isBuyNow keeps the
 * false default from AddShoppingCartModeDefault.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class ActivityDetailMode : AddShoppingCartModeDefault() {
    override fun getSkuGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcartsku)
    }

    override fun getGaCategory(context: Context): String {
        return context.getString(R.string.ga_category_activity)
    }

    override fun getGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcart)
    }

    override fun hasId(): Boolean {
        return true
    }

    override fun getSkuAction(): SkuAction {
        return SkuAction.AddToCart
    }
}

/*
 * Configures add-to-cart on promote pages. It uses the promote-page GA category with the shared
 * add-to-cart action strings and reports an id. It keeps plain SkuAction.AddToCart, whereas
 * PromoteV2Mode selects PromotionDetail.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class PromoteV1Mode : AddShoppingCartModeDefault() {

    override fun getSkuGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcartsku)
    }

    override fun getGaCategory(context: Context): String {
        return context.getString(R.string.ga_category_promotepage)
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

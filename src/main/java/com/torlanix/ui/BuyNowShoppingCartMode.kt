/*
 * Configures buy-now on the product page. Its GA strings are the buy-now action and its SKU
 * variant under the product-page category. isBuyNow returns true and the SKU action is BuyNow,
 * while hasId keeps the false default.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class BuyNowShoppingCartMode : AddShoppingCartModeDefault() {

    override fun getSkuGaAction(context: Context): String {
        return context.getString(R.string.ga_action_buynowsku)
    }

    override fun getGaCategory(context: Context): String {
        return context.getString(R.string.ga_category_productpage)
    }

    override fun getGaAction(context: Context): String {
        return context.getString(R.string.ga_action_buynow)
    }

    override fun isBuyNow(): Boolean {
        return true
    }


    override fun getSkuAction(): SkuAction {
        return SkuAction.BuyNow
    }
}

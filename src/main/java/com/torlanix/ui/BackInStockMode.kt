/*
 * Configures the back-in-stock alert flow. Both GA action strings come from the base module, while
 * the category comes from the app's own resources. The mode reports an id and picks
 * BackInStockAlertList rather than a cart add.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.module.base.R
import com.torlanix.product.sku.repo.SkuAction

class BackInStockMode : AddShoppingCartModeDefault() {
    override fun getSkuGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcartsku)
    }

    /**
     * Read from the app's com.torlanix.R, not the base module R that the other GA strings use.
     */
    override fun getGaCategory(context: Context): String {
        return context.getString(com.torlanix.R.string.product_mask_back_in_stock_alert)
    }

    override fun getGaAction(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcart)
    }

    override fun hasId(): Boolean {
        return true
    }

    /**
     * Unlike the GA action strings, which name adding to cart, the SKU step here targets the alert
     * list.
     */
    override fun getSkuAction(): SkuAction {
        return SkuAction.BackInStockAlertList
    }
}

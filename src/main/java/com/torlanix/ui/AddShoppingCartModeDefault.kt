/*
 * Gives baseline answers for AddShoppingCartMode so each subclass overrides only what differs:
 * empty GA strings, no buy-now, no id and SkuAction.AddToCart.
 */
package com.torlanix.ui

import android.content.Context
import com.torlanix.product.sku.repo.SkuAction

open class AddShoppingCartModeDefault : AddShoppingCartMode {
    /**
     * A subclass that keeps these GA getters reports an empty string for them.
     */
    override fun getSkuGaAction(context: Context): String {
        return ""
    }

    override fun getGaCategory(context: Context): String {
        return ""
    }

    override fun isBuyNow(): Boolean {
        return false
    }

    override fun getGaAction(context: Context): String {
        return ""
    }

    override fun hasId(): Boolean {
        return false
    }

    override fun getSkuAction(): SkuAction {
        return SkuAction.AddToCart
    }
}

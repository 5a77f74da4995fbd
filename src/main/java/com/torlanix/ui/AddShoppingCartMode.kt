package com.torlanix.ui

import android.content.Context
import com.torlanix.product.sku.repo.SkuAction

/**
 * Where an add-to-cart comes from, for the SKU dialog and its tracking. Every member has a
 * default, so a mode overrides only what it reports.
 */
interface AddShoppingCartMode {
    fun getSkuGaAction(context: Context): String = ""

    fun getGaCategory(context: Context): String = ""

    fun getGaAction(context: Context): String = ""

    fun isBuyNow(): Boolean = false

    fun hasId(): Boolean = false

    fun getSkuAction(): SkuAction = SkuAction.AddToCart

    fun getHitFrom(context: Context?): String = ""

    fun getTrackingId(context: Context?): String? = null

    fun getEventHitFrom(context: Context?): String = ""

    fun hasExtraInfo(): Boolean = false
}

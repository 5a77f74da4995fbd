package com.torlanix.productcard.repo

import android.content.Context

/** How product cards show. */
class ProductCardConfig(context: Context) {

    /** Forces the new card's price above (true) or below (false) its name, for this run of the app. */
    fun setPriceOnTop(onTop: Boolean) {
        priceOnTop = onTop
    }

    private companion object {
        @Volatile
        var priceOnTop: Boolean? = null
    }
}

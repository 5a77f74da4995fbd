package com.torlanix.productcard.repo

import android.content.Context
import com.torlanix.productcard.data.PriceLayout

/**
 * How product cards show their prices: the price first, or the suggested price first. The debug
 * menu can force either for the rest of the app's run.
 */
class ProductCardConfig(context: Context) {
    fun getDisplayConfig(): ProductCardDisplayConfig =
        ProductCardDisplayConfig(if (priceOnTop) PriceLayout.PriceFirst else PriceLayout.SuggestPriceFirst)

    fun setPriceOnTop(onTop: Boolean) {
        priceOnTop = onTop
    }

    private companion object {
        var priceOnTop = true
    }
}

data class ProductCardDisplayConfig(val priceLayout: PriceLayout)

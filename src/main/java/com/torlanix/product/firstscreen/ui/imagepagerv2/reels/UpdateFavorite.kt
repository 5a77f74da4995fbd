/*
 * Copies the favorite flag from the sale page info onto the card's favorite button, skipping when
 * the info or its button status is null.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import androidx.compose.runtime.State
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view.ProductCardFavButtonState
import com.torlanix.productcard.data.ProductCardSalePageInfo

internal suspend fun UpdateFavorite(
    favState: State<ProductCardSalePageInfo?>,
    cardState: ProductCardFavButtonState,
) {
    favState.value?.favoriteButtonStatus?.let { fav ->
        val checked = fav.isFavorite
        cardState.updateChecked(checked, false)
    }
}

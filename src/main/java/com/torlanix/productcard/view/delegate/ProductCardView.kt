/*
 * Declares what the delegate reads and drives on a card: the buttons and image it attaches clicks
 * to, optional listeners it forwards sale page info to, and setup, which it calls with each new
 * info.
 */
package com.torlanix.productcard.view.delegate

import android.view.View
import com.torlanix.productcard.OnProductCardClickListener
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.view.component.ProductCardFavButton
import com.torlanix.productcard.view.component.image.ProductCardImageView

/**
 * A view whose product card content and clicks are bound by [ProductCardObserverDelegate].
 */
interface ProductCardView {
    /**
     * The delegate reads and sets its checked state to toggle favorites.
     */
    val favoriteButton: ProductCardFavButton
    val addShoppingCartButton: View
    val imageView: ProductCardImageView
    val itemViewClickListener: OnProductCardClickListener?
    val onFavoriteButtonClickListener: ((ProductCardSalePageInfo) -> Unit)?
    val onShoppingCartButtonClickListener: ((ProductCardSalePageInfo) -> Unit)?
    fun setup(info: ProductCardSalePageInfo)
}

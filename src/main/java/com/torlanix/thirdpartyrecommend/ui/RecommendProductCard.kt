/*
 * Shows a small recommendation product card with its layout inflated in init. setup fills the
 * name, the price, a single image page, and the favorite and cart buttons according to viewOption.
 * Observer calls go to a delegate built from this card by observerFactory. Video calls reach the
 * image view's current item only when it is a ProductCardVideoView. Set viewOption before calling
 * setup, because setup reads it.
 */
package com.torlanix.thirdpartyrecommend.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.media3.exoplayer.ExoPlayer
import com.torlanix.R
import com.torlanix.base.utils.bindView
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.productcard.OnProductCardClickListener
import com.torlanix.productcard.data.ProductCardImage
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.data.ProductCardViewOption
import com.torlanix.productcard.video.VideoProductCard
import com.torlanix.productcard.view.ProductCardObserver
import com.torlanix.productcard.view.component.ProductCardFavButton
import com.torlanix.productcard.view.component.image.ProductCardImageView
import com.torlanix.productcard.view.component.image.ProductCardImageViewData
import com.torlanix.productcard.view.component.image.ProductCardVideoView
import com.torlanix.productcard.view.delegate.ProductCardObserverDelegate
import com.torlanix.productcard.view.delegate.ProductCardView

/**
 * observerFactory runs while properties are initialized, which is before init inflates the layout,
 * so the card's children do not exist yet when it is called.
 */
class RecommendProductCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    observerFactory: (RecommendProductCard) -> ProductCardObserver = { createObserverDelegate(it) },
) : ConstraintLayout(context, attrs, defStyleAttr),
    ProductCardObserver,
    ProductCardView, VideoProductCard {
    override var itemViewClickListener: OnProductCardClickListener? = null
    override var onShoppingCartButtonClickListener: ((ProductCardSalePageInfo) -> Unit)? = null

    override var onFavoriteButtonClickListener: ((ProductCardSalePageInfo) -> Unit)? = null

    override val imageView: ProductCardImageView by bindView(R.id.product_card_image)
    private val nameText: TextView by bindView(R.id.product_card_title)
    private val priceText: TextView by bindView(R.id.product_card_price)
    override val favoriteButton: ProductCardFavButton by bindView(R.id.product_card_fav_button)
    override val addShoppingCartButton: TextView by bindView(R.id.product_card_add_to_shopping_cart)

    // Observer calls are forwarded to the instance created for this card
    private val observer: ProductCardObserver = observerFactory(this)

    // Only setup reads this option, so a change takes effect on the next setup call.
    var viewOption: ProductCardViewOption = ProductCardViewOption.default

    init {
        inflate(context, R.layout.product_card_recommend_small, this)
        setBackgroundColor(context.getColor(com.torlanix.module.base.R.color.cms_color_white))
    }

    override fun removeObservers() {
        observer.removeObservers()
    }

    override fun observe(
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        key: Int,
    ) {
        observer.observe(viewModelStoreOwner, lifecycleOwner, key)
    }

    // This does nothing when the current item is not a video view, for example after setup has
    // filtered the pages down to images only.
    override fun attachPlayer(player: ExoPlayer) {
        (imageView.currentViewItem as? ProductCardVideoView)?.attachPlayer(player)
    }

    override fun releasePlayer() {
        (imageView.currentViewItem as? ProductCardVideoView)?.releasePlayer()
    }

    // This reflects whichever page setup last bound, since setup gives the image view exactly one
    // page.
    override val hasVideo: Boolean
        get() = imageView.currentViewItem is ProductCardVideoView

    // This returns the whole image container rather than the inner video view, so callers get the
    // container's bounds.
    override fun getVideoView(): View {
        return imageView
    }

    override fun setup(
        info: ProductCardSalePageInfo,
    ) {
        nameText.text = info.name
        (info.promotionPriceInfo?.getPriceInfo(info.priceInfo) ?: info.priceInfo).let {
            priceText.text = it.priceText
            priceText.setTextColor(CmsColor.getInstance().getPriceTextColor())
        }

        val originImageInfo = info.imageInfo
        // With video support off, only ProductCardImage pages are kept. A list holding only video
        // pages then becomes empty.
        val pages = if (viewOption.supportVideo) {
            originImageInfo.imagePages
        } else {
            originImageInfo.imagePages.filterIsInstance<ProductCardImage>()
        }
        // Only the first page is kept. An empty pages list makes first() throw
        // NoSuchElementException.
        val imageInfo = originImageInfo.copy(
            imagePages = listOf(pages.first()),
        )
        imageView.setupData(ProductCardImageViewData(imageInfo))

        val favoriteStatus = info.favoriteButtonStatus

        // The favorite state is applied without animation, so rebinding a card does not replay the
        // toggle effect.
        if (viewOption.showFavButton) {
            favoriteButton.visibility = View.VISIBLE
            favoriteButton.setCheckWithoutAnimation(
                favoriteStatus.isFavorite,
            )
        } else {
            favoriteButton.visibility = View.GONE
        }

        // The cart button needs both the option and stock. An out-of-stock item hides it even when
        // the option is on.
        if (viewOption.showShoppingCartButton && !info.isOutOfStock) {
            addShoppingCartButton.visibility = View.VISIBLE
        } else {
            addShoppingCartButton.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The default factory hands the delegate the card's context and the card itself as its
         * view.
         */
        private fun createObserverDelegate(
            card: RecommendProductCard,
        ): ProductCardObserverDelegate {
            return ProductCardObserverDelegate(
                card.context,
                card,
            )
        }
    }
}

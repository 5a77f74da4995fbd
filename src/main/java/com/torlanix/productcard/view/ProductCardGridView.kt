/*
 * Renders one product as a grid card from the grid layout. setup copies a ProductCardSalePageInfo
 * into the title and custom fields, promotion label, prices, image view, favorite button, cart
 * button and sale page group. viewOption and shouldShowSalePageGroup decide which of those parts
 * appear. Video calls reach the image view's current item and act only when it is a
 * ProductCardVideoView. Lifecycle calls go to an observer made at construction.
 */
package com.torlanix.productcard.view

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
import com.torlanix.customfield.producecard.ProductCardCustomFieldSetter
import com.torlanix.product.ui.PromotionPriceTag
import com.torlanix.productcard.OnProductCardClickListener
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.data.ProductCardViewOption
import com.torlanix.productcard.data.filterImagesOnly
import com.torlanix.productcard.video.VideoProductCard
import com.torlanix.productcard.view.component.ProductCardFavButton
import com.torlanix.productcard.view.component.ProductCardPriceStyleApplier
import com.torlanix.productcard.view.component.image.ProductCardImageView
import com.torlanix.productcard.view.component.image.ProductCardImageViewData
import com.torlanix.productcard.view.component.image.ProductCardVideoView
import com.torlanix.productcard.view.delegate.ProductCardObserverDelegate
import com.torlanix.productcard.view.delegate.ProductCardView
import com.torlanix.productcard.view.salepagegroup.ProductCardGroupView
import com.torlanix.productcard.view.salepagegroup.SalePageGroupView

/**
 * observerFactory defaults to createObserverDelegate, so a card built from context and attributes
 * alone gets a ProductCardObserverDelegate.
 */
class ProductCardGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    observerFactory: ((ProductCardGridView) -> ProductCardObserver) = ::createObserverDelegate,
) : ConstraintLayout(context, attrs, defStyleAttr), ProductCardObserver, ProductCardView, ProductCardGroupView, VideoProductCard {

    // Lifecycle handling is forwarded to the observer built by observerFactory.
    private val observer: ProductCardObserver = observerFactory(this)

    /**
     * Runs after observer is created, so the factory receives this view before the grid layout's
     * child views are inflated into it.
     */
    init {
        inflate(context, R.layout.product_card_v2_grid, this)
        setBackgroundColor(context.getColor(com.torlanix.module.base.R.color.cms_color_white))
    }

    /**
     * Read only inside setup, so a new value shows only after setup runs again.
     */
    var viewOption: ProductCardViewOption = ProductCardViewOption.default

    /**
     * When false, setup hides the sale page group; when true, setup passes the groups and the
     * current group id to it.
     */
    override var shouldShowSalePageGroup = false

    override val imageView: ProductCardImageView by bindView(R.id.product_card_image)

    override val favoriteButton: ProductCardFavButton by bindView(R.id.product_card_fav_button)

    override val addShoppingCartButton: TextView by bindView(R.id.product_card_add_to_shopping_cart)

    private val customFieldsArea: ConstraintLayout by bindView(R.id.custom_fields_area)

    private val nameText: TextView by bindView(R.id.product_card_title)

    private val priceLabel: PromotionPriceTag by bindView(R.id.product_card_price_label)

    private val priceText1: TextView by bindView(R.id.product_card_price1)

    private val priceText2: TextView by bindView(R.id.product_card_price2)

    override val salePageGroupView: SalePageGroupView by bindView(R.id.sale_page_group_layout)

    override var itemViewClickListener: OnProductCardClickListener? = null

    override var onShoppingCartButtonClickListener: ((ProductCardSalePageInfo) -> Unit)? = null

    override var onFavoriteButtonClickListener: ((ProductCardSalePageInfo) -> Unit)? = null

    override fun setup(info: ProductCardSalePageInfo) {
        // A null customFields gives null as the field list.
        ProductCardCustomFieldSetter(nameText, customFieldsArea).bind(info.name, info.customFields?.fieldList())

        priceLabel.setHideableText(info.promotionPrice?.labelText())
        // With no promotion price the elvis falls back to info.price; otherwise applyTo derives
        // the price shown from info.price.
        val realPrice = info.promotionPrice?.applyTo(info.price) ?: info.price
        ProductCardPriceStyleApplier(
            priceText1,
            priceText2,
            realPrice,
        ).applyStyles()

        imageView.setupData(
            ProductCardImageViewData(
                imageInfo = when (viewOption.supportVideo) {
                    true -> info.imageInfo
                    false -> info.imageInfo.filterImagesOnly()
                },
                coverTextLengthType = viewOption.coverTextLengthType,
                imageHeightWidthRatio = viewOption.imageHeightWidthRatio,
            ),
        )

        val favoriteStatus = info.favoriteStatus
        // The favorite state is written only while the button is shown; a hidden button keeps
        // whatever checked state it last had.
        if (viewOption.showFavButton) {
            favoriteButton.visibility = VISIBLE
            favoriteButton.setCheckWithoutAnimation(favoriteStatus.isFavorite())
        } else {
            favoriteButton.visibility = GONE
        }

        // Hidden if the option is off or the item is sold out, e.g. showShoppingCartButton true
        // with isSoldOut true gives GONE.
        addShoppingCartButton.visibility = if (
            !viewOption.showShoppingCartButton || info.isSoldOut
        ) {
            GONE
        } else {
            VISIBLE
        }

        // This method never sets the group VISIBLE itself; that is left to setupSalePageGroup.
        if (shouldShowSalePageGroup) {
            salePageGroupView.setupSalePageGroup(
                SalePageGroupView.ViewType.ProductCard,
                info.salePageGroups,
                info.salePageGroupId,
            )
        } else {
            salePageGroupView.visibility = GONE
        }
    }

    /**
     * No-op when the current item is not a ProductCardVideoView.
     */
    override fun attachPlayer(player: ExoPlayer) {
        (imageView.currentViewItem as? ProductCardVideoView)?.attachPlayer(player)
    }

    /**
     * Follows whichever item the image view currently holds, so it can change after setup.
     */
    override val hasVideo: Boolean
        get() = imageView.currentViewItem is ProductCardVideoView

    /**
     * Returns the whole image view, not the video item inside it.
     */
    override fun getVideoView(): View = imageView

    override fun releasePlayer() {
        (imageView.currentViewItem as? ProductCardVideoView)?.releasePlayer()
    }

    override fun bindLifecycle(viewModelStoreOwner: ViewModelStoreOwner, lifecycleOwner: LifecycleOwner, key: Int) {
        observer.bindLifecycle(viewModelStoreOwner, lifecycleOwner, key)
    }

    override fun detach() {
        observer.detach()
    }

    companion object {
        /**
         * Wraps the view's context and the view itself.
         */
        private fun createObserverDelegate(v: ProductCardGridView): ProductCardObserverDelegate =
            ProductCardObserverDelegate(v.context, v)
    }
}

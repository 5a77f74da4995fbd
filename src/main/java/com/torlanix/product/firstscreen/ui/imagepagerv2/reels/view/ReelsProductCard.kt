/*
 * Renders a sale page as a product card inside reels, as a classic ConstraintLayout view wrapped
 * for Compose. The view inflates its layout and stays hidden until setup fills in the name, custom
 * fields, price tag, price texts and a single image, then picks between an add-to-cart button and
 * an in-store reserve button. Lifecycle binding goes to a ProductCardObserverDelegate through
 * bindLifecycle and detach. The composable at the end builds one view per
 * inStoreReservationCartEnable value and, on each update, copies in the session id, cart callback
 * and content source, then detaches and rebinds the delegate under the card index.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.torlanix.R
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.router.args.toProductPage
import com.torlanix.base.utils.bindView
import com.torlanix.base.utils.ui.CmsColor
import com.torlanix.customfield.producecard.ProductCardCustomFieldSetter
import com.torlanix.nineyirouter.routeargs.argsgen.NyRouteDestinations
import com.torlanix.product.ui.PromotionPriceTag
import com.torlanix.productcard.OnProductCardClickListener
import com.torlanix.productcard.data.ProductCardImage
import com.torlanix.productcard.data.ProductCardImagePage
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.view.ProductCardObserver
import com.torlanix.productcard.view.component.ProductCardFavButton
import com.torlanix.productcard.view.component.ProductCardPriceStyleApplier
import com.torlanix.productcard.view.component.image.ProductCardImageView
import com.torlanix.productcard.view.component.image.ProductCardImageViewData
import com.torlanix.productcard.view.delegate.ProductCardObserverDelegate
import com.torlanix.productcard.view.delegate.ProductCardView

class ReelsProductCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
), ProductCardObserver, ProductCardView {

    /**
     * Built with this card as both observer and view, so bindLifecycle and detach on the card just
     * forward to it.
     */
    private val productCardObserverDelegate = ProductCardObserverDelegate(context, this)
    override var itemViewClickListener: OnProductCardClickListener? = null
    override var onShoppingCartButtonClickListener: ((ProductCardSalePageInfo) -> Unit)? = null
    override var onFavoriteButtonClickListener: ((ProductCardSalePageInfo) -> Unit)? = null
    /**
     * Read only inside setup's in-store branch, so it must be set before setup runs to affect the
     * reserve button.
     */
    var inStoreReservationCartEnable = false
    /**
     * Passed as the last trackViewItem argument when the card or its image is tapped; may stay
     * null.
     */
    var sessionId: String? = null
    /**
     * Called on every tap rather than read once, so the composable can swap in a new lambda
     * without rebuilding the listener.
     */
    var getContentSource: (() -> String)? = null

    /**
     * bindView returns a Lazy, so each view lookup waits until first access, after init has
     * inflated the layout.
     */
    private val imageViewLazy: Lazy<ProductCardImageView> = this.bindView(R.id.product_card_image)
    override val imageView: ProductCardImageView
        get() = imageViewLazy.value

    private val customFieldsAreaLazy: Lazy<ConstraintLayout> = this.bindView(R.id.custom_fields_area)
    private val customFieldsArea: ConstraintLayout
        get() = customFieldsAreaLazy.value

    private val nameTextLazy: Lazy<TextView> = this.bindView(R.id.product_card_title)
    private val nameText: TextView
        get() = nameTextLazy.value

    private val priceLabelLazy: Lazy<PromotionPriceTag> = this.bindView(R.id.product_card_price_label)
    private val priceLabel: PromotionPriceTag
        get() = priceLabelLazy.value

    private val priceText1Lazy: Lazy<TextView> = this.bindView(R.id.product_card_price1)
    private val priceText1: TextView
        get() = priceText1Lazy.value

    private val priceText2Lazy: Lazy<TextView> = this.bindView(R.id.product_card_price2)
    private val priceText2: TextView
        get() = priceText2Lazy.value

    private val favButtonLazy: Lazy<ProductCardFavButton> = this.bindView(R.id.product_card_fav_button)
    override val favoriteButton: ProductCardFavButton
        get() = favButtonLazy.value

    private val addShoppingCartButtonLazy: Lazy<TextView> = this.bindView(R.id.product_card_add_shopping_cart_button)
    override val addShoppingCartButton: TextView
        get() = addShoppingCartButtonLazy.value

    private val reserveButtonLazy: Lazy<TextView> = this.bindView(R.id.product_card_reserve_button)
    private val reserveButton: TextView
        get() = reserveButtonLazy.value

    init {
        // Inflation must come first: every Lazy view reference above resolves against this
        // inflated hierarchy.
        inflate(context, R.layout.product_card_reels, this)

        setBackgroundColor(context.getColor(com.torlanix.module.base.R.color.cms_color_white))

        // The card stays hidden until setup sets it visible, so an unbound card takes no space.
        visibility = View.GONE
    }

    override fun bindLifecycle(
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        key: Int
    ) {
        productCardObserverDelegate.bindLifecycle(viewModelStoreOwner, lifecycleOwner, key)
    }

    override fun detach() {
        productCardObserverDelegate.detach()
    }

    /**
     * Rebuilds the whole card from info each time; every visibility, text and listener set here is
     * overwritten on the next call, so a reused card keeps no state from the previous product.
     */
    override fun setup(info: ProductCardSalePageInfo) {
        this.visibility = View.VISIBLE

        val customFieldSetter = ProductCardCustomFieldSetter(nameText, customFieldsArea)
        // The setter gets the name text view along with the custom field area, so custom fields
        // are laid out relative to the title before its text is set below.
        customFieldSetter.setup(info.name, info.orderedFields?.fields)

        nameText.text = info.name

        priceLabel.setHideableText(info.promotionPriceInfo?.label)

        // Uses the promotion-adjusted price when there is a promotion; with no promotionPriceInfo,
        // plain priceInfo goes to the style applier.
        val priceInfoLabel = info.promotionPriceInfo?.toPriceInfo(info.priceInfo) ?: info.priceInfo
        val priceStyle = ProductCardPriceStyleApplier(priceText1, priceText2, priceInfoLabel)
        priceStyle.applyStyles()

        // The reels card only shows the first still image
        imageView.setupData(
            ProductCardImageViewData(
                info.imageInfo.copy(
                    imagePages = info.imageInfo.imagePages.filterIsInstance<ProductCardImage>().take(1),
                    coverInfo = null
                )
            )
        )

        // The favorite button is always hidden here, so onFavoriteButtonClickListener has no
        // visible trigger on this card.
        favoriteButton.visibility = View.GONE

        // In-store-only items swap the cart button for the reserve button; its state depends on
        // inStoreReservationCartEnable.
        if (info.isInStoreOnly) {
            this.addShoppingCartButton.visibility = View.GONE
            this.reserveButton.visibility = View.VISIBLE
            if (this.inStoreReservationCartEnable) {
                CmsColor.getInstance().applyPrimaryButtonStyle(this.reserveButton)
                this.reserveButton.text = this.context.getString(R.string.product_booking_now)
                this.reserveButton.isEnabled = true
                // When reservation is enabled, tapping reserve opens the product page instead of
                // adding anything.
                this.reserveButton.setOnClickListener {
                    NyRouteDestinations.toProductPage(info.salePageId).navigate(this.context)
                }
            } else {
                CmsColor.getInstance().applyDisabledButtonStyle(this.reserveButton)
                this.reserveButton.text = this.context.getString(R.string.product_card_only_in_store)
                this.reserveButton.isEnabled = false
                // Clearing the listener removes any navigation left by an earlier setup call on a
                // reused card.
                this.reserveButton.setOnClickListener(null)
            }
        } else {
            // Regular items get an enabled primary-styled cart button; its tap handling is not set
            // here.
            this.addShoppingCartButton.visibility = View.VISIBLE
            this.reserveButton.visibility = View.GONE
            CmsColor.getInstance().applyPrimaryButtonStyle(this.addShoppingCartButton)
            this.addShoppingCartButton.text = this.context.getString(R.string.btn_label_addtocart)
            this.addShoppingCartButton.isEnabled = true
        }

        // Replaced on every setup, so the listener always belongs to the latest info; card taps
        // and image taps behave the same, tracking the view and then navigating.
        itemViewClickListener = object : OnProductCardClickListener {
            override fun onProductCardClick(info: ProductCardSalePageInfo) {
                this.trackAnalytics(info, this@ReelsProductCard.getContentSource?.invoke())
                this.navigateToProductPage(info)
            }

            override fun onImageClick(info: ProductCardSalePageInfo, clickedImage: ProductCardImagePage) {
                this.trackAnalytics(info, this@ReelsProductCard.getContentSource?.invoke())
                this.navigateToProductPage(info)
            }

            // trackViewItem takes its arguments by position, so keep their order.
            private fun trackAnalytics(info: ProductCardSalePageInfo, contentSource: String?) {
                AnalyticsManager.getInstance().trackViewItem(
                    this@ReelsProductCard.context.getString(
                        com.torlanix.module.base.R.string.fa_category_product_card
                    ),
                    info.salePageId.toString(),
                    info.name,
                    this@ReelsProductCard.context.getString(com.torlanix.module.base.R.string.fa_reel_mode_view_type),
                    null,
                    "",
                    null,
                    null,
                    contentSource,
                    this@ReelsProductCard.sessionId
                )
            }

            // Navigates with the card's own context, so the product page opens from whatever
            // context hosts this view.
            fun navigateToProductPage(info: ProductCardSalePageInfo) {
                NyRouteDestinations.toProductPage(info.salePageId).navigate(this@ReelsProductCard.context)
            }
        }
    }
}

/**
 * Builds and binds one native card inside Compose; index becomes the key for the delegate's
 * lifecycle binding.
 */
@Composable
internal fun ReelsProductCard(
    modifier: Modifier = Modifier,
    index: Int,
    sessionId: String?,
    inStoreReservationCartEnable: Boolean,
    onShoppingCartClick: () -> Unit = {},
    contentSource: () -> String = { "" },
) {
    val context = LocalContext.current
    // Keyed on the flag, so the same view instance survives recomposition and a new one is built
    // only when the flag changes, since the flag is set only at construction.
    val view = remember(inStoreReservationCartEnable) {
        ReelsProductCard(context).apply {
            this.inStoreReservationCartEnable = inStoreReservationCartEnable
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val viewModelStoreOwner = LocalViewModelStoreOwner.current
    // The factory returns the remembered view rather than building one, so it stays tied to the
    // remember key above.
    AndroidView(
        modifier = modifier,
        factory = {
            view
        },
        update = { v ->
            v.apply {
                this.sessionId = sessionId
                // Wraps the no-argument callback so the card's ProductCardSalePageInfo argument is
                // ignored.
                onShoppingCartButtonClickListener = {
                    onShoppingCartClick()
                }
                this.getContentSource = contentSource
                // Detaching before rebinding drops any earlier binding, so repeated updates never
                // stack bindings. With no ViewModelStoreOwner, the card stays detached.
                detach()
                viewModelStoreOwner?.let { viewModelStoreOwner ->
                    bindLifecycle(viewModelStoreOwner, lifecycleOwner, index)
                }
            }
        },
    )
}

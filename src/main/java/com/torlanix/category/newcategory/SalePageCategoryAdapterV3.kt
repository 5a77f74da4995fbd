/*
 * Backs a RecyclerView that mixes sale-page product cards with a count header, a layout-template
 * header, three kinds of recommendation rows and an optional title row above the regular products.
 * All rows live in one list of data holders. The lazily built recommend-product manager receives
 * that same list instance, so changes it makes are what the adapter counts and binds. Each
 * holder's type code is turned into a ViewType in getItemViewType, and onCreateViewHolder and
 * onBindViewHolder both switch on it. Holders with any other code fall back to the adapter-wide
 * layout (LARGE, GRID or LIST) chosen through setViewType.
 */
package com.torlanix.category.newcategory

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView

import com.torlanix.R
import com.torlanix.base.utils.ContextUtils
import com.torlanix.category.SalePageListRecommendProductAWrapper
import com.torlanix.category.SalePageListRecommendProductBWrapper
import com.torlanix.category.SalePageListRecommendProductCWrapper
import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.core.model.thirdpartyrecommend.RecommendProductTrackingInfo
import com.torlanix.core.ui.UnitConverter
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.productcard.OnProductCardClickListener
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.data.ProductCardViewOption
import com.torlanix.productcard.video.ProductCardVideoActivationManager
import com.torlanix.productcard.video.VideoProductCard
import com.torlanix.productcard.view.ProductCardGridView
import com.torlanix.productcard.view.ProductCardListView

/**
 * The view-model and lifecycle owners plus the click listener are passed into every product-card
 * holder. The video manager is consulted only when supportProductCardVideo is true, and it may be
 * null.
 */
class SalePageCategoryAdapterV3(
    private val viewModelOwner: ViewModelStoreOwner,
    private val lifecycleOwner: LifecycleOwner,
    private val itemClickListener: OnSalePageCategoryProductCardClick,
    private val supportProductCardVideo: Boolean,
    private val productCardVideoActivationManager: ProductCardVideoActivationManager? = null,
) :
    RecyclerView.Adapter<SalePageCategoryViewHolderV3<*>>() {
    /**
     * Read when a recommendation B card, cart button or favorite button is clicked, so replacing
     * it later also affects holders that already exist.
     */
    private var recommendProductClickListener: OnRecommendProductClickListener? = null
    /**
     * Handed to header holders only when they are created, so it must be set before the first
     * header row is created.
     */
    private var layoutTemplateListener: ((LayoutTemplateData) -> Unit)? = null
    /**
     * Adapter-wide layout for regular product rows; it is returned for every holder whose type
     * code is not 1–9.
     */
    private var viewType: ViewType = ViewType.GRID
    private var viewOption: ProductCardViewOption = ProductCardViewOption.default
    /**
     * Only read by insertNormalProductTitleIfNeeded; changing it inserts nothing until setProducts
     * or setViewType runs.
     */
    private var showNormalProductTitle = false

    private val dataHolders = mutableListOf<SalePageCategoryDataHolder<*>>()

    /**
     * Lazy so the manager is built on first use with a reference to dataHolders, not a copy.
     */
    private val recommendProductManager =
        lazy {
            SalePageCategoryRecommendProductManager(dataHolders)
        }

    fun setProducts(products: List<ProductCardEntity>) {
        // Each entity is wrapped in a product holder, and the manager decides where the holders go
        // among the recommendation rows.
        recommendProductManager.value.addProducts(products.map { SalePageItemSalePageCategoryDataHolder(it) })
        // Runs after the products are added because the title is placed before the first product
        // holder.
        insertNormalProductTitleIfNeeded()
        notifyDataSetChanged()
    }

    fun setRecommendProductA(wrapper: SalePageListRecommendProductAWrapper) {
        recommendProductManager.value.setRecommendProductA(wrapper)
        notifyDataSetChanged()
    }

    fun setRecommendProductB(wrapper: SalePageListRecommendProductBWrapper) {
        recommendProductManager.value.setRecommendProductB(wrapper)
        notifyDataSetChanged()
    }

    fun setRecommendProductC(wrapper: SalePageListRecommendProductCWrapper) {
        recommendProductManager.value.setRecommendProductC(wrapper)
        notifyDataSetChanged()
    }

    /**
     * Clearing the list first and then the manager resets both the rows and the manager's own
     * recommendation state. Calling clear also creates the manager if it did not exist yet.
     */
    fun clear() {
        this.dataHolders.clear()
        recommendProductManager.value.clear()
        notifyDataSetChanged()
    }

    /**
     * Inserts no more than one title, directly above the first regular product. It makes no notify
     * call, so the calling method must refresh the list.
     */
    fun insertNormalProductTitleIfNeeded() {
        // When the flag is off, nothing is inserted, and a title that is already present is not
        // removed.
        if (!showNormalProductTitle) return

        // check if normal product title is already in dataHolders
        for (dataHolder in dataHolders) {
            if (dataHolder is NormalProductTitleDataHolder) {
                return
            }
        }

        // find the first normal product dataHolder index
        var firstNormalProductIndex = dataHolders.indexOfFirst {
            it is SalePageItemSalePageCategoryDataHolder
        }

        // if found, insert normal product title before it
        if (firstNormalProductIndex != -1) {
            // With no product holder in the list (index -1), nothing is added, so the title never
            // appears in an empty list.
            dataHolders.add(firstNormalProductIndex, NormalProductTitleDataHolder())
        }
    }

    /**
     * Builds the title row in code: full width, 16dp above and 4dp below, 18sp normal-weight text.
     */
    fun createNormalProductTitleView(context: Context): TextView {
        val view = TextView(context)
        val layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )

        view.setPadding(
            /* left = */ 0,
            /* top = */ UnitConverter.dpToPixel(16f, view.context.resources.displayMetrics),
            /* right = */ 0,
            /* bottom = */ UnitConverter.dpToPixel(4f, view.context.resources.displayMetrics),
        )
        view.layoutParams = layoutParams
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        view.typeface =
            Typeface.create(
                view.typeface,
                Typeface.NORMAL,
            )
        // The literal is a Long, so toInt() is needed. It turns the value into an opaque black
        // ARGB color.
        view.setTextColor(0xFF000000.toInt())
        return view
    }

    override fun getItemCount(): Int {
        return dataHolders.size
    }

    /**
     * Holder type codes and ViewType ids use different numbers: code 1 becomes HEADER (id 3) and
     * code 9 becomes NORMAL_PRODUCT_TITLE (id 11).
     */
    override fun getItemViewType(position: Int): Int {
        // map the data holder's type code to its view type
        val viewType = if (dataHolders.isNotEmpty() && (dataHolders.size > position)) {
            when (dataHolders[position].getType()) {
                1 ->
                    ViewType.HEADER
                2 ->
                    ViewType.COUNT
                3 ->
                    ViewType.RECOMMEND_A
                4 ->
                    ViewType.RECOMMEND_B
                5 ->
                    ViewType.RECOMMEND_B_HEADER
                6 ->
                    ViewType.RECOMMEND_B_FOOTER
                7 ->
                    ViewType.RECOMMEND_B_LOADING
                8 ->
                    ViewType.RECOMMEND_C
                9 ->
                    ViewType.NORMAL_PRODUCT_TITLE
                else -> this.viewType
            }
        } else {
            this.viewType
        }

        return viewType.id
    }

    /**
     * The manager is told the new type first and then asked to remove rows for the old type. The
     * title check runs last, so it looks at the list as those calls leave it.
     */
    fun setViewType(
        viewType: ViewType,
    ) {
        val tempOld = this.viewType
        this.viewType = viewType
        recommendProductManager.value.onViewTypeChanged(this.viewType)
        recommendProductManager.value.removeViewType(tempOld)
        insertNormalProductTitleIfNeeded()

        notifyDataSetChanged()
    }

    /**
     * Only position 0 is checked. If a layout header sits there, the count row is inserted above
     * it rather than replacing it.
     */
    fun setCountHeader(count: Int) {
        val countDataHolder = CountablePageItemSalePageCategoryDataHolder(count)

        // For an empty list, getItemViewType(0) gives the layout type. The check is false, so the
        // count row is inserted at index 0.
        val isCountHeaderExist =
            ViewType.fromId(getItemViewType(0)) == ViewType.COUNT

        if (isCountHeaderExist) {
            dataHolders[0] = countDataHolder
        } else {
            dataHolders.add(0, countDataHolder)
        }

        notifyDataSetChanged()
    }

    /**
     * Like setCountHeader, this checks only row 0. A count row already at 0 gets the header
     * inserted above it, which pushes the count to row 1.
     */
    fun setHeader(data: LayoutTemplateData, categoryId: Int) {
        val headerDataHolder = HeaderSalePageCategoryDataHolder(data, categoryId)

        val isHeaderExist =
            ViewType.fromId(getItemViewType(0)) == ViewType.HEADER

        // This method uses item-level notifications instead of a full refresh, so only the header
        // row is rebound or animated in.
        if (isHeaderExist) {
            dataHolders[0] = headerDataHolder
            notifyItemChanged(0)
        } else {
            dataHolders.add(0, headerDataHolder)
            notifyItemInserted(0)
        }
    }

    fun setLayoutTemplateListener(listener: (LayoutTemplateData) -> Unit) {
        layoutTemplateListener = listener
    }

    /**
     * The option is stored without a notify call. Grid and list cards pick it up at their next
     * bind.
     */
    fun setViewOption(option: ProductCardViewOption) {
        this.viewOption = option
    }

    fun setRecommendProductClickListener(listener: OnRecommendProductClickListener?) {
        this.recommendProductClickListener = listener
    }

    /**
     * Takes effect at the next setProducts or setViewType call.
     */
    fun setShowNormalProductTitle(value: Boolean) {
        showNormalProductTitle = value
    }

    /**
     * The holder and data-holder casts depend on onCreateViewHolder having built the holder class
     * that matches the same ViewType for this position.
     */
    override fun onBindViewHolder(holder: SalePageCategoryViewHolderV3<*>, position: Int) {
        val dataHolder: SalePageCategoryDataHolder<*> = dataHolders[position]

        // The ViewType is computed again from the data holder, so the list must not change between
        // layout and binding without a notify call.
        when (ViewType.fromId(getItemViewType(position))) {
            ViewType.COUNT -> (holder as SalePageCategoryViewHolderV3.CountViewHolder).bind(
                (dataHolder as CountablePageItemSalePageCategoryDataHolder),
                position,
            )

            ViewType.HEADER -> (holder as SalePageCategoryViewHolderV3.HeadViewHolder).bind(
                (dataHolder as HeaderSalePageCategoryDataHolder),
                position,
            )

            ViewType.RECOMMEND_A -> (holder as SalePageCategoryViewHolderV3.RecommendProductAViewHolder)
                .bind(dataHolder as RecommendProductASalePageCategoryDataHolder, position)

            ViewType.RECOMMEND_B -> (holder as SalePageCategoryViewHolderV3.RecommendProductBViewHolder).bind(
                (dataHolder as RecommendProductBSalePageCategoryDataHolder),
                position,
            )

            ViewType.RECOMMEND_B_HEADER -> (holder as SalePageCategoryViewHolderV3.RecommendProductBHeaderViewHolder).bind(
                dataHolder,
                position,
            )

            ViewType.RECOMMEND_B_FOOTER -> (holder as SalePageCategoryViewHolderV3.RecommendProductBFooterViewHolder).bind(
                dataHolder,
                position,
            )

            ViewType.RECOMMEND_B_LOADING -> (holder as SalePageCategoryViewHolderV3.RecommendProductBLoadingViewHolder).bind(
                (dataHolder as RecommendProductBLoadingSalePageCategoryDataHolder),
                position,
            )

            ViewType.RECOMMEND_C -> (holder as SalePageCategoryViewHolderV3.RecommendProductCViewHolder)
                .bind(dataHolder as RecommendProductCSalePageCategoryDataHolder, position)

            ViewType.NORMAL_PRODUCT_TITLE -> (holder as SalePageCategoryViewHolderV3.NormalProductTitleViewHolder).bind(
                dataHolder as NormalProductTitleDataHolder,
                position,
            )

            else -> {
                if (holder is SalePageCategoryViewHolderV3.ProductCardViewHolder) {
                    (holder.itemView as? ProductCardGridView)?.setViewOption(viewOption)

                    (holder.itemView as? ProductCardListView)?.setViewOption(
                        viewOption.copy(supportVideo = false),
                    )

                    holder.bind(
                        (dataHolder as SalePageItemSalePageCategoryDataHolder),
                        position,
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewTypeInt: Int,
    ): SalePageCategoryViewHolderV3<*> {
        // The when covers every ViewType, so no else branch is needed. An unknown int fails
        // earlier, in fromId.
        return when (ViewType.fromId(viewTypeInt)) {
            // LARGE and GRID both use the grid card and differ only in whether the sale-page group
            // is shown.
            ViewType.LARGE -> {
                val view = ProductCardGridView(parent.context)
                view.setShouldShowSalePageGroup(false)
                SalePageCategoryViewHolderV3.ProductCardViewHolder(
                    view,
                    viewModelOwner,
                    lifecycleOwner,
                    itemClickListener,
                )
            }

            ViewType.LIST -> {
                val view = ProductCardListView(parent.context)
                SalePageCategoryViewHolderV3.ProductCardViewHolder(
                    view,
                    viewModelOwner,
                    lifecycleOwner,
                    itemClickListener,
                )
            }

            ViewType.GRID -> {
                val view = ProductCardGridView(parent.context)
                view.setShouldShowSalePageGroup(true)
                SalePageCategoryViewHolderV3.ProductCardViewHolder(
                    view,
                    viewModelOwner,
                    lifecycleOwner,
                    itemClickListener,
                )
            }

            ViewType.HEADER -> {
                val view = ContextUtils.getLayoutInflater(parent.context)
                    .inflate(R.layout.salepage_list_header_item, parent, false)
                SalePageCategoryViewHolderV3.HeadViewHolder(view).apply {
                    setClickListener(layoutTemplateListener)
                }
            }

            ViewType.COUNT -> {
                val view = ContextUtils.getLayoutInflater(parent.context)
                    .inflate(R.layout.salepage_list_count_item, parent, false)
                SalePageCategoryViewHolderV3.CountViewHolder(view)
            }

            ViewType.RECOMMEND_A -> {
                val view = ContextUtils.getLayoutInflater(parent.context)
                    .inflate(R.layout.salepage_list_recommend_product_a_item, parent, false)
                SalePageCategoryViewHolderV3.RecommendProductAViewHolder(
                    view = view,
                    viewModelStoreOwner = viewModelOwner,
                )
            }

            ViewType.RECOMMEND_B -> {
                val view = ProductCardGridView(parent.context).apply {
                    setShouldShowSalePageGroup(true)
                }
                // Tracking info is captured once, when the holder is created. If recommendation B
                // is not set yet, the default RecommendProductTrackingInfo is used, and recycled
                // holders keep the value they were created with.
                val recommendProduct = recommendProductManager.value.getRecommendProductB()
                val trackingInfo =
                    recommendProduct?.recommendProductWrapper?.tracking ?: RecommendProductTrackingInfo()
                // A card click sends the tracking event before the product-click callback. The
                // listener is looked up at click time, so if it is null neither call happens.
                view.setItemViewClickListener(object : OnProductCardClickListener {
                    override fun onProductCardClick(info: ProductCardSalePageInfo) {
                        getRecommendProductClickListener()?.trackProductClick(info, trackingInfo)
                        getRecommendProductClickListener()?.onProductClick(info)
                    }
                })

                // Recommendation cards always use the default option with video off, not the
                // adapter's viewOption.
                view.setViewOption(
                    ProductCardViewOption.default.copy(
                        supportVideo = false,
                    ),
                )

                // Cart and favorite clicks only send tracking, using the same captured tracking
                // info.
                view.setOnShoppingCartButtonClickListener {
                    recommendProductClickListener?.trackProductClick(it, trackingInfo)
                }

                view.setOnFavoriteButtonClickListener {
                    recommendProductClickListener?.trackProductClick(it, trackingInfo)
                }

                SalePageCategoryViewHolderV3.RecommendProductBViewHolder(
                    view = view,
                    viewModelStoreOwner = viewModelOwner,
                    lifecycleOwner = lifecycleOwner,
                )
            }

            ViewType.RECOMMEND_B_HEADER -> {
                val headView = ContextUtils.getLayoutInflater(parent.context)
                    .inflate(R.layout.salepage_list_recommend_product_b_header_item, parent, false)
                SalePageCategoryViewHolderV3.RecommendProductBHeaderViewHolder(headView)
            }

            ViewType.RECOMMEND_B_FOOTER -> {
                val footView = ContextUtils.getLayoutInflater(parent.context)
                    .inflate(R.layout.salepage_list_recommend_product_b_footer_item, parent, false)
                SalePageCategoryViewHolderV3.RecommendProductBFooterViewHolder(footView)
            }

            ViewType.RECOMMEND_B_LOADING -> {
                val loadingView = ContextUtils.getLayoutInflater(parent.context)
                    .inflate(R.layout.salepage_list_recommend_product_b_loading_item, parent, false)
                SalePageCategoryViewHolderV3.RecommendProductBLoadingViewHolder(loadingView)
            }

            ViewType.RECOMMEND_C -> {
                val view = ContextUtils.getLayoutInflater(parent.context)
                    .inflate(R.layout.salepage_list_recommend_product_c_item, parent, false)
                SalePageCategoryViewHolderV3.RecommendProductCViewHolder(
                    view = view,
                    viewModelStoreOwner = viewModelOwner,
                )
            }

            ViewType.NORMAL_PRODUCT_TITLE -> {
                val view = createNormalProductTitleView(parent.context)
                SalePageCategoryViewHolderV3.NormalProductTitleViewHolder(view)
            }
        }
    }

    /**
     * Only holders whose item view implements VideoProductCard are registered for video
     * activation, and only when video support was enabled at construction.
     */
    override fun onViewAttachedToWindow(holder: SalePageCategoryViewHolderV3<*>) {
        if (supportProductCardVideo) {
            if ((holder.itemView as? VideoProductCard) != null) {
                productCardVideoActivationManager?.trackView(
                    holder.itemView,
                )
            }
        }
        super.onViewAttachedToWindow(holder)
        (holder as? SalePageCategoryViewHolderV3.ProductCardViewHolder)?.updateObserver()
        (holder as? SalePageCategoryViewHolderV3.RecommendProductBViewHolder)?.updateObserver()
    }

    override fun onViewDetachedFromWindow(holder: SalePageCategoryViewHolderV3<*>) {
        super.onViewDetachedFromWindow(holder)
        (holder as? SalePageCategoryViewHolderV3.ProductCardViewHolder)?.startObserving()
        (holder as? SalePageCategoryViewHolderV3.RecommendProductBViewHolder)?.startObserving()
    }

    /**
     * Returns null for negative positions and for rows that are neither regular products nor
     * recommendation-B products. The position must be less than getItemCount, because the list is
     * indexed directly.
     */
    fun isItemSelected(position: Int): Boolean? {
        if (position >= 0) {
            val dataHolder = dataHolders[position]
            if (dataHolder is SalePageItemSalePageCategoryDataHolder) {
                return dataHolder.isSelected()
            } else if (dataHolder is RecommendProductBSalePageCategoryDataHolder) {
                return dataHolder.isSelected()
            }
            return null
        }
        return null
    }

    /**
     * Passes possibly null wrappers to the manager. Unlike the setRecommendProduct methods, it
     * makes no notify call itself.
     */
    fun updateRecommendProducts(
        wrapperA: SalePageListRecommendProductAWrapper?,
        wrapperC: SalePageListRecommendProductCWrapper?,
    ) {
        recommendProductManager.value.updateRecommendProductA(wrapperA)
        recommendProductManager.value.updateRecommendProductC(wrapperC)
    }

    fun getRecommendProductClickListener(): OnRecommendProductClickListener? {
        return recommendProductClickListener
    }

    fun getRecommendProductManager(): SalePageCategoryRecommendProductManager {
        return recommendProductManager.value
    }

    /**
     * The id values are the ints RecyclerView receives as view types, and fromId maps them back.
     * LARGE, GRID and LIST (0–2) are never holder type codes; they only come from the adapter's
     * layout setting.
     */
    enum class ViewType(val id: Int) {
        LARGE(0),
        GRID(1),
        LIST(2),
        HEADER(3),
        COUNT(4),
        RECOMMEND_A(5),
        RECOMMEND_B(6),
        RECOMMEND_B_HEADER(7),
        RECOMMEND_B_FOOTER(8),
        RECOMMEND_B_LOADING(9),
        RECOMMEND_C(10),
        NORMAL_PRODUCT_TITLE(11),
        ;

        companion object {
            fun fromId(id: Int): ViewType {
                return when (id) {
                    0 -> LARGE
                    1 -> GRID
                    2 -> LIST
                    3 -> HEADER
                    4 -> COUNT
                    5 -> RECOMMEND_A
                    6 -> RECOMMEND_B
                    7 -> RECOMMEND_B_HEADER
                    8 -> RECOMMEND_B_FOOTER
                    9 -> RECOMMEND_B_LOADING
                    10 -> RECOMMEND_C
                    11 -> NORMAL_PRODUCT_TITLE
                    else -> throw IllegalArgumentException(
                        "Id $id cannot be converted to SalePageCategoryAdapterViewType",
                    )
                }
            }
        }
    }
}

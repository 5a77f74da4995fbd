/*
 * Binds each kind of row in a sale-page category RecyclerView from a SalePageCategoryDataHolder: a
 * fixed title, a banner image, a colored count line, product cards, recommendation headers and
 * footers, and Compose-drawn recommendation carousels. Each nested holder overrides bindView for
 * its own row type, and the base bindView does nothing. The product-card holders keep the last
 * bound product so that updateObserver can later bind the card's observer with that product's
 * salePageId, and startObserving detaches that observer. The Compose holders replace their content
 * on every bind and follow the view tree lifecycle only when the view already has one.
 */
package com.torlanix.category.newcategory

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.torlanix.TorlaNixApp
import com.torlanix.R
import com.torlanix.analytics.AnalyticsManager
import com.torlanix.base.utils.ImageLoader
import com.torlanix.category.SalePageListRecommendProductAWrapper
import com.torlanix.category.SalePageListRecommendProductCWrapper
import com.torlanix.core.model.productcard.ProductCardEntity
import com.torlanix.core.ui.UnitConverter
import com.torlanix.data.bffmodel.shopcategory.SalePage
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.productcard.OnProductCardClickListener
import com.torlanix.productcard.data.ProductCardImagePage
import com.torlanix.productcard.data.ProductCardSalePageInfo
import com.torlanix.productcard.view.ProductCardGridView
import com.torlanix.productcard.view.ProductCardListView
import com.torlanix.productcard.view.ProductCardObserver
import com.torlanix.theme.setNyThemeContent
import com.torlanix.thirdpartyrecommend.RecommendProductType
import com.torlanix.thirdpartyrecommend.ui.RecommendCustomUISetting
import com.torlanix.thirdpartyrecommend.ui.recommendProductLayout
import com.torlanix.utils.ContentDescriptionUtils

/**
 * Sealed, so only the holders below extend it; T is the data type each holder reads from
 * item.data.
 */
sealed class SalePageCategoryViewHolderV3<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    class NormalProductTitleViewHolder(itemView: View) : SalePageCategoryViewHolderV3<Any>(itemView) {
        /**
         * Ignores item and index; the text and padding are the same for every bind.
         */
        override fun bindView(item: SalePageCategoryDataHolder<out Any>, index: Int) {
            (itemView as? TextView)?.let {
                it.text = itemView.context.getString(R.string.salepage_list_normal_product_title)
                // The pixel value dpToPx gives for 8dp is applied to all four sides.
                val size = UnitConverter.dpToPx(8f, it.context.resources.displayMetrics)
                it.setPadding(size, size, size, size)
            }
        }
    }

    class HeadViewHolder(itemView: View) : SalePageCategoryViewHolderV3<LayoutTemplateData>(itemView) {
        private val image = itemView.findViewById<ImageView>(R.id.pic)
        /**
         * Set on each bind so the single click listener from init always reads the holder's
         * current item; it stays null until the first bind, so taps before that do nothing.
         */
        private var headerData: HeaderSalePageCategoryDataHolder? = null
        private var clickListener: ((LayoutTemplateData) -> Unit)? = null

        init {
            ContentDescriptionUtils.setEnabled(true)
            // Registered once per holder rather than per bind, so rebinding never stacks
            // listeners.
            itemView.setOnClickListener { v ->
                headerData?.let {
                    // The analytics event is sent even when no click listener has been set, and
                    // always before the listener runs.
                    AnalyticsManager.getInstance().trackContentClick(
                        v.context.getString(com.torlanix.module.base.R.string.fa_category_banner),
                        null,
                        it.data.title,
                        v.context.getString(com.torlanix.module.base.R.string.fa_sale_page_category),
                        it.position.toString(),
                        it.data.link
                    )
                    // The listener receives the layout data of the item bound most recently.
                    clickListener?.invoke(it.data)
                }
            }
        }

        override fun bindView(item: SalePageCategoryDataHolder<LayoutTemplateData>, index: Int) {
            // Unchecked cast: any other data holder subtype throws ClassCastException here.
            val holder = item as HeaderSalePageCategoryDataHolder
            headerData = holder
            // Set visible on every bind, whatever state the recycled view was left in.
            image.visibility = View.VISIBLE
            // The stored url gets only "https:" in front, so it must already start with "//" to
            // form a full address.
            ImageLoader.getInstance(itemView.context).displayImage("https:${holder.imageUrl}", image)
        }

        /**
         * Replaces any earlier listener; passing null makes taps send only the analytics event.
         */
        fun setClickListener(clickListener: ((LayoutTemplateData) -> Unit)?) {
            this.clickListener = clickListener
        }
    }

    class ProductCardViewHolder(
        itemView: View,
        private val viewModelOwner: ViewModelStoreOwner,
        private val lifecycleOwner: LifecycleOwner,
        private val onClickListener: OnSalePageCategoryProductCardClick
    ) : SalePageCategoryViewHolderV3<ProductCardEntity>(itemView) {
        /**
         * Null until the first bind; updateObserver reads it.
         */
        private var product: ProductCardEntity? = null

        override fun bindView(item: SalePageCategoryDataHolder<ProductCardEntity>, index: Int) {
            product = item.data
            // The content description is the numeric salePageId as text.
            this.itemView.contentDescription = item.data.salePageId.toString()

            // A new listener is built on each bind and captures this bind's index, which is the
            // position passed on with every click.
            val productCardClickListener = object : OnProductCardClickListener {
                override fun onImageClick(info: ProductCardSalePageInfo, clickedImage: ProductCardImagePage) {
                    onClickListener.onProductImageClick(info, index, clickedImage)
                }

                override fun onProductCardClick(info: ProductCardSalePageInfo) {
                    onClickListener.onProductCardClick(info, index)
                }
            }
            // Only grid and list card views get the listener; any other row view gets none.
            when (val view = itemView) {
                is ProductCardGridView -> view.setItemViewClickListener(productCardClickListener)
                is ProductCardListView -> view.setItemViewClickListener(productCardClickListener)
            }
        }

        /**
         * Detaches the card's observer; a no-op when the row view is not a ProductCardObserver.
         */
        fun startObserving() {
            (itemView as? ProductCardObserver)?.detach()
        }

        /**
         * Does nothing until bindView has stored a product.
         */
        fun updateObserver() {
            product?.let {
                (itemView as? ProductCardObserver)?.bindLifecycle(viewModelOwner, lifecycleOwner, it.salePageId)
            }
        }
    }

    class CountViewHolder(itemView: View) : SalePageCategoryViewHolderV3<SalePage>(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.salepage_list_count_title)

        override fun bindView(item: SalePageCategoryDataHolder<SalePage>, index: Int) {
            // Other data holder types return here and leave the title as it was.
            if (item !is CountablePageItemSalePageCategoryDataHolder) return

            val resources = TorlaNixApp.getAppResources()
            // Builds head + count + tail, e.g. a size of 25 shows the head text in gray, "25" in
            // red and the tail text in gray.
            val head: SpannableString = SpannableString(resources.getString(R.string.search_salepage_count_head))
            val tail: SpannableString = SpannableString(resources.getString(R.string.search_salepage_count_end))
            val count = SpannableString(item.size.toString())
            // Each span covers its whole string; TextUtils.concat keeps these spans in the
            // combined text.
            head.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, head.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tail.setSpan(ForegroundColorSpan(Color.parseColor("#666666")), 0, tail.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            count.setSpan(ForegroundColorSpan(Color.parseColor("#ff5353")), 0, count.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            title.text = TextUtils.concat(head, count, tail)
        }
    }

    /**
     * The row view is kept as itemViewA so bindView can find the compose container in it.
     */
    class RecommendProductAViewHolder(private val itemViewA: View, private val viewModelOwner: ViewModelStoreOwner) :
        SalePageCategoryViewHolderV3<SalePageListRecommendProductAWrapper>(itemViewA) {
        override fun bindView(item: SalePageCategoryDataHolder<SalePageListRecommendProductAWrapper>, index: Int) {
            val composeView = itemViewA.findViewById<ComposeView>(R.id.compose_container)

            // Tie the composition to the view tree lifecycle only when one is attached
            val lifecycleOwner = itemViewA.findViewTreeLifecycleOwner()
            // With no owner yet, the composition strategy is left as it was.
            if (lifecycleOwner != null) {
                composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            }
            val data = item.data

            // hide list or unit when data is empty
            if (data.isEnabled.not() && data.recommendResult.products.isEmpty()) {
                // Padding is cleared as well as the view being hidden.
                itemViewA.setPadding(0, 0, 0, 0)
                itemViewA.visibility = View.GONE
                return
            }

            // Sets the composition again on every bind, replacing what the previous item drew.
            composeView.setNyThemeContent {
                recommendProductLayout(
                    isEnabled = data.isEnabled,
                    listOfProduct = data.recommendResult.products,
                    uiSetting = RecommendCustomUISetting(
                        productTitleTextColor = data.recommendResult.title,
                        productColumnRatio = 8,
                        productTitleRowRatio = 8,
                        copyRight = RecommendCustomUISetting.CopyRight(
                            data.recommendResult.copyRight
                        ),
                        sectionBackgroundColor = Color.parseColor("#F8F8F8")
                    ),
                    trackingDataList = data.recommendResult.tracking,
                    recommendProductType = RecommendProductType.Carousel,
                    viewModelOwner = viewModelOwner
                )
            }
        }
    }

    class RecommendProductCViewHolder(
        private val itemViewC: View,
        private val viewModelOwner: ViewModelStoreOwner,
    ) : SalePageCategoryViewHolderV3<SalePageListRecommendProductCWrapper>(itemViewC) {
        /**
         * Same flow as the A holder, but with a larger medium-weight title and no section
         * background color.
         */
        override fun bindView(item: SalePageCategoryDataHolder<SalePageListRecommendProductCWrapper>, index: Int) {
            val composeView = itemViewC.findViewById<ComposeView>(R.id.compose_container)

            // Tie the composition to the view tree lifecycle only when one is attached
            val lifecycleOwner = itemViewC.findViewTreeLifecycleOwner()
            if (lifecycleOwner != null) {
                composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            }
            val data = item.data

            // hide list or unit when data is empty
            if (data.isEnabled.not() && data.recommendResult.products.isEmpty()) {
                // Unlike the A holder, the padding is left unchanged when the row is hidden.
                itemViewC.visibility = View.GONE
                return
            }

            // A new composition replaces the old one on every bind.
            composeView.setNyThemeContent {
                recommendProductLayout(
                    isEnabled = data.isEnabled,
                    listOfProduct = data.recommendResult.products,
                    uiSetting = RecommendCustomUISetting(
                        productTitleTextColor = data.recommendResult.title,
                        productTitleSize = 18,
                        productColumnRatio = 8,
                        titleFontWeight = FontWeight.Medium,
                        productTitleRowRatio = 8,
                        copyRight = RecommendCustomUISetting.CopyRight(data.recommendResult.copyRight)
                    ),
                    trackingDataList = data.recommendResult.tracking,
                    recommendProductType = RecommendProductType.Carousel,
                    viewModelOwner = viewModelOwner
                )
            }
        }
    }

    class RecommendProductBHeaderViewHolder(itemView: View) : SalePageCategoryViewHolderV3<Any>(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.recommend_b_title)

        /**
         * Reads only the header data holder type and leaves the title unchanged for any other.
         */
        override fun bindView(item: SalePageCategoryDataHolder<out Any>, index: Int) {
            val needShowDataHolder = item as? RecommendProductBHeaderSalePageCategoryDataHolder
            if (needShowDataHolder != null) {
                titleView.text = needShowDataHolder.data
            }
        }
    }

    /**
     * Holds a product card like ProductCardViewHolder but sets no click listener on bind.
     */
    class RecommendProductBViewHolder(
        itemView: View,
        private val viewModelOwner: ViewModelStoreOwner,
        val lifecycleOwner: LifecycleOwner
    ) : SalePageCategoryViewHolderV3<ProductCardEntity>(itemView) {
        /**
         * Null until the first bind, so updateObserver does nothing before then.
         */
        private var product: ProductCardEntity? = null

        override fun bindView(item: SalePageCategoryDataHolder<ProductCardEntity>, index: Int) {
            this.product = item.data
            this.itemView.contentDescription = item.data.salePageId.toString()
        }

        /**
         * Detaches the card's observer; a no-op when the row view is not a ProductCardObserver.
         */
        fun startObserving() {
            (itemView as? ProductCardObserver)?.detach()
        }

        /**
         * Binds with the salePageId of the product stored by the last bindView.
         */
        fun updateObserver() {
            product?.let {
                (itemView as? ProductCardObserver)?.bindLifecycle(viewModelOwner, lifecycleOwner, it.salePageId)
            }
        }
    }

    class RecommendProductBFooterViewHolder(itemView: View) : SalePageCategoryViewHolderV3<Any>(itemView) {
        private val copyRight = itemView.findViewById<TextView>(R.id.copy_right)

        override fun bindView(item: SalePageCategoryDataHolder<out Any>, index: Int) {
            (item as? RecommendProductBFooterSalePageCategoryDataHolder)?.let {
                copyRight.text = it.data
            }
        }
    }

    class RecommendProductBLoadingViewHolder(itemView: View) : SalePageCategoryViewHolderV3<Any>(itemView) {
        /**
         * Ignores item and draws a loading waterfall: an empty product list with isLoading set,
         * two columns and a no-op onReachBottom.
         */
        override fun bindView(item: SalePageCategoryDataHolder<out Any>, index: Int) {
            val composeView = itemView.findViewById<ComposeView>(R.id.compose_container)

            // Tie the composition to the view tree lifecycle only when one is attached
            val lifecycleOwner = itemView.findViewTreeLifecycleOwner()
            // With no owner yet, the composition strategy is left as it was.
            if (lifecycleOwner != null) {
                composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            }

            composeView.setNyThemeContent {
                recommendProductLayout(
                    isEnabled = true,
                    isLoading = true,
                    listOfProduct = listOf(),
                    uiSetting = RecommendCustomUISetting(
                        columnNum = 2,
                        productColumnRatio = 5,
                        productRowRatio = 0,
                        copyRight = RecommendCustomUISetting.CopyRight("")
                    ),
                    recommendProductType = RecommendProductType.WaterFall,
                    onReachBottom = {}
                )
            }
        }
    }

    /**
     * The default does nothing, so binding a holder that does not override it leaves its view
     * untouched.
     */
    open fun bindView(item: SalePageCategoryDataHolder<out T>, index: Int) {}
}

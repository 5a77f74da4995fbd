/*
 * Shows a product card's media pages in a swipeable pager with an overflow indicator, plus an
 * optional cover and restricted mask laid over it. setupData turns each page into an adapter item
 * (image, playable video or poster-only), attaches adapter and indicator, toggles the overlays,
 * sets the pager's aspect ratio and only then registers the page-change listener. When a page is
 * selected, the view of the previous page releases its player if it is a video view, and the video
 * activation manager re-evaluates. Clicks are resolved against the data held at click time.
 */
package com.torlanix.productcard.view.component.image

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import com.torlanix.R
import com.torlanix.base.utils.bindView
import com.torlanix.base.views.custom.InfinityViewPager
import com.torlanix.base.views.overflowindicator.OverflowIndicator
import com.torlanix.productcard.data.ProductCardImage
import com.torlanix.productcard.data.ProductCardVideo
import com.torlanix.productcard.data.ProductCardYoutube
import com.torlanix.productcard.video.ProductCardVideoActivationManager
import kotlin.jvm.JvmOverloads

class ProductCardImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object

    /**
     * Last data passed to setupData; compared with == so that binding equal data again does
     * nothing.
     */
    var data: ProductCardImageViewData? = null
    /**
     * Position last reported by onPageSelected; it starts at 0.
     */
    private var currentPosition: Int = 0

    fun setOnClickListener(listener: ProductCardImageOnClickListener) {
        // The adapter reports the clicked index, which is looked up in the current data's pages;
        // with no data or an index out of range the click is ignored.
        this.pagerAdapter.onPageClickListener = onPageClick@{
            val page = this.data?.info?.imagePages?.getOrNull(it) ?: return@onPageClick
            listener.onImageClick(page)
        }
    }


    /**
     * Lazy, so the manager is fetched only on the first page change.
     */
    private val videoActivationManager by lazy { ProductCardVideoActivationManager.getInstance(context) }

    private val rootView = inflate(context, R.layout.product_card_image_view, this)

    private val coverView: ProductCardImageCoverView by rootView.bindView(R.id.product_card_image_cover)
    private val restrictedMask: ConstraintLayout by rootView.bindView(R.id.product_card_image_restricted_mask)
    private val viewPager: InfinityViewPager by rootView.bindView(R.id.product_card_image_pager)
    private val indicator: OverflowIndicator by rootView.bindView(R.id.product_card_image_pager_indicator)
    private val pagerAdapter = ProductCardImagePagerAdapter()

    /**
     * Kept as a field so setupData can remove and re-add the same instance.
     */
    private val onPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            updateCurrentPosition(position)
        }
    }

    fun setupData(data: ProductCardImageViewData) {
        if (isCurrentData(data)) {
            return
        }
        // The listener is removed here and re-added as the last step, so it is never registered
        // twice across repeated calls and is not attached while pages are being replaced.
        viewPager.removeOnPageChangeListener(this.onPageChangeListener)

        // Exact comparison: a ratio of 1.0 fits the whole image, while any other value, for
        // example 1.25, crops it to fill.
        val scaleType = if (data.ratio == 1.0) {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }

        this.data = data
        // YouTube pages always become poster-only items, and videos do too when the restricted
        // mask is needed; a missing poster is passed on as null.
        pagerAdapter.setPages(
            data.info.imagePages.map { page ->
                when (page) {
                    is ProductCardImage -> page.toPagerAdapterImage()
                    is ProductCardVideo -> {
                        val poster = page.poster?.toPagerAdapterImage()
                        if (data.info.needRestrictedMask) {
                            // a video page is shown only as a poster while the restricted mask is needed
                            PagerAdapterVideoOnlyPoster(poster)
                        } else {
                            PagerAdapterVideo(page.url, poster)
                        }
                    }
                    is ProductCardYoutube -> {
                        val poster = page.poster?.toPagerAdapterImage()
                        PagerAdapterVideoOnlyPoster(poster)
                    }
                }
            }
            , scaleType
        )
        viewPager.adapter = this.pagerAdapter
        indicator.setupWithViewPager(viewPager, false)
        // The cover is bound only when coverInfo is present, and bindCover also receives the text
        // length type.
        if (data.info.coverInfo != null) {
            coverView.visibility = View.VISIBLE
            coverView.bindCover(data.info.coverInfo, data.textLengthType)
        } else {
            coverView.visibility = View.GONE
        }
        if (data.info.needRestrictedMask) {
            restrictedMask.visibility = View.VISIBLE
        } else {
            restrictedMask.visibility = View.GONE
        }
        setImageRatio(data.ratio)
        viewPager.addOnPageChangeListener(onPageChangeListener)
    }

    /**
     * Returns false when there is no data or the page list is empty; otherwise it returns true if
     * any page is a video or a YouTube page.
     */
    fun hasVideo(): Boolean {
        return data?.info?.imagePages?.let { pages ->
            if (pages.isEmpty()) {
                return false
            }
            pages.any { it is ProductCardVideo || it is ProductCardYoutube }
        } ?: false
    }

    fun isCurrentData(viewData: ProductCardImageViewData): Boolean {
        return viewData == this.data
    }

    /**
     * Finds the child view whose tag equals the pager's current page position; returns null if no
     * view has that tag.
     */
    fun getCurrentViewItem(): View? =
        viewPager.currentItemPagePosition.let { viewPager.findViewWithTag<View?>(it) }

    /**
     * The old page must be handled before currentPosition is overwritten, because its view is
     * found by the old position's tag.
     */
    private fun updateCurrentPosition(newPosition: Int) {
        // Handle former page
        (viewPager.findViewWithTag<View?>(currentPosition) as? ProductCardVideoView)?.releasePlayer()

        // Handle current page
        this.currentPosition = newPosition

        videoActivationManager.evaluateVideoActivation()
    }

    /**
     * ConstraintLayout reads "W:H", so a value of 1.5 gives "1:1.5" and makes the pager 1.5 times
     * as tall as it is wide; clone copies the current constraints so that only this ratio changes.
     */
    private fun setImageRatio(heightWidthRatio: Double) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        constraintSet.setDimensionRatio(
            R.id.product_card_image_pager,
            "1:${heightWidthRatio}"
        )
        constraintSet.applyTo(this)
    }
}

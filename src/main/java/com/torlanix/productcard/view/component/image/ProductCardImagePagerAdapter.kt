/*
 * Feeds a ViewPager with product card pages built from image, video and poster-only items.
 * setPages replaces the list and scale type, then notifies the pager. instantiateItem folds each
 * pager position onto an item, builds a new view for that item's kind and reports clicks with the
 * real item index. destroyItem removes the view again, so no view is reused.
 */
package com.torlanix.productcard.view.component.image

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.torlanix.base.views.custom.InfinityViewPagerAdapterInterface
import com.torlanix.base.views.overlapimage.OverlapImage
import com.torlanix.base.views.overlapimage.OverlapImageView

class ProductCardImagePagerAdapter : PagerAdapter(), InfinityViewPagerAdapterInterface {

    private val items: MutableList<ProductCardImagePagerAdapterItem> = mutableListOf()
    /**
     * Read by instantiateItem, so it applies to pages built after the latest setPages call.
     */
    private var scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER

    /**
     * Receives the item index, which runs from 0 to the item count minus 1, never the large pager
     * position.
     */
    var onPageClickListener: ((pagePosition: Int) -> Unit)? = null

    fun setPages(pages: List<ProductCardImagePagerAdapterItem>, scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
        items.clear()
        items.addAll(pages)
        notifyDataSetChanged()
    }

    // With more than one page, report a large count so the pager can scroll in a loop
    override fun getCount(): Int {
        return if (getItemCount() <= 1) getItemCount() else 30000
    }

    /**
     * Each page's view is itself the key returned from instantiateItem.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Example: with 3 items, position 7 maps to index 1. The pager asks only for positions
        // below getCount, which is 0 for an empty list, so the modulo is not reached with zero
        // items.
        val itemIndex = position % getItemCount()
        val item = items[itemIndex]
        val view = when (item) {
            is PagerAdapterImage -> {
                OverlapImageView(container.context)
                    .apply {
                        setup(
                            OverlapImage(
                                item.mainImageUrl,
                                item.overlapImages,
                                item.needBlur,
                                this@ProductCardImagePagerAdapter.scaleType,
                            ),
                        )
                    }
            }

            is PagerAdapterVideo -> {
                ProductCardVideoView(container.context).apply {
                    bind(item, this@ProductCardImagePagerAdapter.scaleType)
                }
            }

            is PagerAdapterVideoOnlyPoster -> {
                ProductCardVideoViewOnlyPoster(container.context).apply {
                    bindPoster(item, this@ProductCardImagePagerAdapter.scaleType)
                }
            }
        }

        view.setOnClickListener { clickedView ->
            this@ProductCardImagePagerAdapter.onItemClick(itemIndex, clickedView)
        }
        // The tag holds the pager position, not the folded item index.
        view.tag = position
        container.addView(view)
        return view
    }

    override fun getItemCount(): Int = items.size

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as? View)
    }

    private fun onItemClick(index: Int, view: View) {
        onPageClickListener?.invoke(index)
    }
}

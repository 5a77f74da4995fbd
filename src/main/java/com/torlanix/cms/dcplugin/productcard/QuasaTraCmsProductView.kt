/*
 * Hosts one ProductCardGridView whose observer is a QuasaTraProductCardObserver. The observer is
 * keyed by getViewModelStoreKey(payloadSign), so cards with the same payloadSign share a view
 * model. The image pager inside the grid is allowed to take horizontal touches.
 */
package com.torlanix.cms.dcplugin.productcard

import android.content.Context
import android.widget.FrameLayout

import com.torlanix.R
import com.torlanix.base.views.custom.InfinityViewPager
import com.torlanix.productcard.view.ProductCardGridView

internal class QuasaTraCmsProductView(
    context: Context,
    payloadSign: String,
) : FrameLayout(context) {

    val gridView: ProductCardGridView = ProductCardGridView(context, null, 0) { grid ->
        QuasaTraProductCardObserver(context, grid, getViewModelStoreKey(payloadSign))
    }

    init {
        addView(gridView)

        val imagePager = gridView.findViewById<InfinityViewPager>(R.id.product_card_image_pager)
        // When the grid has no view with this id, nothing changes.
        imagePager?.isStealHorizontalTouchEnabled = true
    }

    fun setImageRatio(imageRatio: Double) {
        // copy keeps every other view option and only sets the ratio and turns video off.
        gridView.viewOption = gridView.viewOption.copy(
            imageHeightWidthRatio = imageRatio,
            supportVideo = false
        )
    }
}

/*
 * Wraps the pager state in a parcelable so it can be handed to the reels screen.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductReelsSyncState(
    val pagerState: ProductViewerPagerState,
) : Parcelable

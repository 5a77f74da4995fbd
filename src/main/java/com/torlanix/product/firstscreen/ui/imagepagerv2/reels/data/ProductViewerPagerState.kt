/*
 * Parcelable snapshot of the viewer's current page index, together with that page's video playback
 * state when there is one.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductViewerPagerState(
    val currentPage: Int,
    val currentPageVideoState: ProductVideoSyncState?,
) : Parcelable

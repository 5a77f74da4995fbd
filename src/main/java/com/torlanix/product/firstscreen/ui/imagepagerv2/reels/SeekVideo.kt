/*
 * Stores the given pager state on the activity, then, if sync data exists, seeks that page's video
 * to the synced position.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ProductVideoSyncState

internal suspend fun SeekVideo(
    activity: ProductReelsActivity,
    pagerState: ProductPagerState?,
    syncState: ProductVideoSyncState?,
    index: Int,
) {
    // Assigned even when null, replacing any earlier stored state.
    activity.pagerState = pagerState
    syncState?.let {
        val video = activity.pagerState?.run {
            videoStates[index]
        }
        video?.seekTo(syncState.position)
    }
}

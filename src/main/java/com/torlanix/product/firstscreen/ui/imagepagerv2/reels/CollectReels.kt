/*
 * Refreshes product cards each time the observed reels list changes.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelsViewInfo

internal suspend fun CollectReels(
    state: State<List<ReelsViewInfo>>,
    activity: ProductReelsActivity,
) {
    // snapshotFlow emits the current list, then each new unequal list; collect suspends until
    // cancelled.
    snapshotFlow { ReadReels(state) }.collect(ReelsEmitCollector(activity))
}

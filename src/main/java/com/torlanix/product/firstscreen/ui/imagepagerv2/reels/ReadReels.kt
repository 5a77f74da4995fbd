/*
 * Returns the current reels list; reading it inside snapshotFlow makes the flow track the state.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import androidx.compose.runtime.State
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelsViewInfo

internal fun ReadReels(state: State<List<ReelsViewInfo>>): List<ReelsViewInfo> {
    return state.value
}

package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import androidx.compose.runtime.State
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelsViewInfo

internal suspend fun PrefetchReels(
    state: State<List<ReelsViewInfo>>,
    index: Int,
    activity: ProductReelsActivity,
) {
    // Load more reels once the current page is within five items of the end
    if (state.value.lastIndex <= index + 5) {
        // An empty list has lastIndex -1, so it always loads more.
        ProductReelsActivity.reelsViewModelOf(activity).fetchNext()
    }
    ProductReelsActivity.reelsViewModelOf(activity).reportFirstView(index)
}

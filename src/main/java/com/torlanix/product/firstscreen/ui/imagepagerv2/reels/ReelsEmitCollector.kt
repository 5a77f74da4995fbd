/*
 * Handles each reels list from the flow by asking the activity's product card view model to
 * refresh products.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.data.ReelsViewInfo
import kotlinx.coroutines.flow.FlowCollector

internal class ReelsEmitCollector(
    private val activity: ProductReelsActivity,
) : FlowCollector<List<ReelsViewInfo>> {
    /**
     * Suspends the collector until the refresh returns, so lists are handled one at a time.
     */
    override suspend fun emit(value: List<ReelsViewInfo>) {
        onReelsEmitted(value)
    }

    private suspend fun onReelsEmitted(list: List<ReelsViewInfo>) {
        ProductReelsActivity.productCardViewModelOf(activity).refreshProducts()
    }
}

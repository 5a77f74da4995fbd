/*
 * Animates the pager one page forward unless it is already on the last page, e.g. page 4 when
 * pageCount is 5.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import androidx.compose.foundation.pager.PagerState

internal suspend fun ScrollToNextPage(
    pagerState: PagerState,
) {
    if (pagerState.currentPage < pagerState.pageCount - 1) {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}

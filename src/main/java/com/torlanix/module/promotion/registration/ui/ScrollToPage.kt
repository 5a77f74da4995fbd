/*
 * Starts an animated pager scroll in a new coroutine, so the caller does not suspend.
 */
package com.torlanix.module.promotion.registration.ui

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.scrollToPage(pagerState: PagerState, page: Int) {
    launch { pagerState.animateScrollToPage(page) }
}

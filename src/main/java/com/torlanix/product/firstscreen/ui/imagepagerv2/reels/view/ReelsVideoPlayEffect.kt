package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState

/**
 * Drives video playback of one Reels page from the host lifecycle and the pagers.
 *
 * [productPagerState] tells us which inner page (video/image) is showing inside a page;
 * [reelsPagerState] tells us which Reels card is settled.
 * - host pause stops the current video; host resume plays it again when this page is the settled
 *   Reels page and [isAutoPlay] holds
 * - while this page is the settled Reels page and [isAutoPlay] holds, each newly settled inner page
 *   gets its video played
 */
@Composable
internal fun ReelsVideoPlayEffect(
    isAutoPlay: () -> Boolean,
    index: Int,
    productPagerState: ProductPagerState,
    reelsPagerState: PagerState,
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val isAutoPlayNow by rememberUpdatedState(isAutoPlay)
    // Registers once per page: an observer added while the host is resumed gets ON_RESUME at once,
    // so that play asks isAutoPlay too. onDispose removes the observer.
    DisposableEffect(lifecycleOwner, productPagerState) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && reelsPagerState.settledPage == index && isAutoPlayNow()) {
                productPagerState.playCurrentVideo()
            }

            // Pause stops the video on every page, not just the settled one.
            if (event == Lifecycle.Event.ON_PAUSE) {
                productPagerState.stopCurrentVideo()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    LaunchedEffect(productPagerState, reelsPagerState) {
        // -1 makes the first settled inner page count as new.
        var lastPlayingInnerPage = -1
        snapshotFlow {
            productPagerState.settledPage to reelsPagerState.settledPage
        }.collect { (innerPage, reelsPage) ->
            val isCurrentPage = index == reelsPage
            if (isCurrentPage.not()) {
                // Forgetting the inner page here means returning to this Reels page plays its
                // video again.
                lastPlayingInnerPage = -1
                return@collect
            }
            // isAutoPlay is read outside the snapshot block, so a change to it alone triggers no
            // emission.
            if (isAutoPlay().not()) {
                return@collect
            }
            // Keeps the same inner page from being played twice without leaving this Reels page.
            if (innerPage == lastPlayingInnerPage) {
                return@collect
            }
            lastPlayingInnerPage = innerPage
            productPagerState.playCurrentVideo()
        }
    }
}

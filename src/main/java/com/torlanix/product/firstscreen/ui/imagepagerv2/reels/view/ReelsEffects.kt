package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.reels.ScrollToNextPage
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

/** The progress points, in percent of a video, that the reels report once each. */
internal val videoProgressThresholds: List<Int> = listOf(25, 50, 75)

/** How often the settled reel's video is looked at for tracking. */
private const val TRACKING_INTERVAL_MS = 1000L

/** When the video shown on the settled reel [index] ends, the reels move on to the next reel. */
@Composable
internal fun AutoScrollEffect(index: Int, reelsPagerState: PagerState, productPagerState: ProductPagerState) {
    LaunchedEffect(index, reelsPagerState, productPagerState) {
        snapshotFlow {
            reelsPagerState.settledPage == index &&
                productPagerState.videoStates[productPagerState.settledPage]?.isEnded == true
        }.filter { it }.collect { ScrollToNextPage(reelsPagerState) }
    }
}

/**
 * Reports the video of reel [verticalPageIndex] while that reel is settled: [onVideoStart] and
 * [onVideoStop] (page, position ms) when it starts or stops playing, [onVideoProgress] (page,
 * position ms, percent) when it passes a threshold or completes (100), and [onVideoEnd] (page,
 * duration ms, seconds watched) when the user leaves a video that had not ended, for another page
 * or another reel.
 */
@Composable
internal fun ReelsVideoTrackingEffect(
    verticalPageIndex: Int,
    verticalPagerState: PagerState,
    pagerState: ProductPagerState,
    onVideoStart: (Int, Long) -> Unit,
    onVideoProgress: (Int, Long, Int) -> Unit,
    onVideoStop: (Int, Long) -> Unit,
    onVideoEnd: (Int, Long, Long) -> Unit,
) {
    LaunchedEffect(verticalPageIndex, verticalPagerState, pagerState) {
        val leaveTracker = ReelsVideoLeaveTracker()
        val playbackTracker = ReelsVideoPlaybackTracker()
        val reportLeave: (ReelsVideoLeave?) -> Unit = { leave -> leave?.let { onVideoEnd(it.page, it.durationMs, it.leaveSeconds) } }
        snapshotFlow { verticalPagerState.settledPage == verticalPageIndex }.collectLatest { isActive ->
            if (!isActive) {
                reportLeave(leaveTracker.reset())
                return@collectLatest
            }
            var wasPlaying = false
            while (true) {
                val page = pagerState.settledPage
                val state = pagerState.videoStates[page]
                leaveTracker.switchPage(page, state)?.let {
                    reportLeave(it)
                    wasPlaying = false
                }
                if (state != null) {
                    if (state.isPlaying != wasPlaying) {
                        wasPlaying = state.isPlaying
                        if (wasPlaying) onVideoStart(page, state.currentPosition) else onVideoStop(page, state.currentPosition)
                    }
                    if (state.duration > 0) {
                        val percent = (state.currentPosition * 100 / state.duration).toInt()
                        val events = playbackTracker.trackProgress(page, percent, state.isEnded)
                        events.crossedThresholds.forEach { onVideoProgress(page, state.currentPosition, it) }
                        if (events.isCompleted) onVideoProgress(page, state.duration, 100)
                    }
                }
                delay(TRACKING_INTERVAL_MS)
            }
        }
    }
}

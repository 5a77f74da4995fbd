/*
 * Holds the paging and video playback state for a product media pager in Compose.
 * rememberProductPagerState creates an id for the pager, passes the contents to a video player
 * manager obtained through getInstance, builds a YouTube state for each YouTube entry, and calls
 * release with the id when it leaves composition. ProductPagerState reads the current and settled
 * page from the Compose PagerState and merges the manager's video states with the YouTube states
 * by page index. It moves between pages with animated scrolls, and its play, stop and toggle calls
 * act on the settled page rather than a page mid-scroll.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LiveData
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerYoutubeContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.youtube.ProductYouTubeVideoState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

@Stable
class ProductPagerState(
    val scope: CoroutineScope,
    val contents: List<MainProductViewerContent>,
    val pagerState: PagerState,
    val playerManager: ProductPagerVideoPlayerManager,
    val uuid: String,
    val youtubeStates: Map<Int, ProductYouTubeVideoState>,
) {

    /**
     * Read once at construction, so this keeps the LiveData the manager returned at that moment.
     */
    val playingLiveData: LiveData<Boolean> = playerManager.playingLiveData()
    private var lastVideoState: ProductVideoState? = null

    val currentPage: Int
        get() {
            return pagerState.currentPage
        }

    val currentContent: MainProductViewerContent?
        get() {
            return contents.getOrNull(currentPage)
        }

    // Falls back to the last known video state when the current page has none
    val currentVideoState: ProductVideoState?
        get() {
            // Reading this getter also writes the cache; with page 0 a video and page 1 an image,
            // a read on page 0 makes a later read on page 1 return page 0's state.
            return videoStates[currentPage]?.also {
                lastVideoState = it
            } ?: lastVideoState
        }

    val pageCount: Int
        get() {
            return contents.size
        }

    val videoStates: Map<Int, ProductVideoState>
        get() {
            // The map is rebuilt on each read, and where both maps share an index the YouTube
            // entry wins, because right-hand keys overwrite in Map plus.
            return playerManager.getVideoStates(uuid) + youtubeStates
        }

    val isPlaybackPaused: Boolean
        get() {
            return playbackPaused.value
        }

    fun goToNextPage() {
        val nextPage = currentPage + 1
        // On the last page this does nothing; with 3 pages on page 2, nextPage 3 is not below 3.
        if (nextPage < pageCount) {
            scope.launch {
                pagerState.animateScrollToPage(nextPage)
            }
        }
    }

    /**
     * Runs in the caller's coroutine, and an out-of-range page is ignored without error.
     */
    suspend fun scrollToPage(page: Int) {
        if (page >= 0 && page < pageCount) {
            pagerState.animateScrollToPage(page)
        }
    }

    fun goToPreviousPage() {
        val prevPage = currentPage - 1
        if (prevPage >= 0) {
            scope.launch {
                pagerState.animateScrollToPage(prevPage)
            }
        }
    }

    val settledPage: Int
        get() = pagerState.settledPage

    fun stopCurrentVideo() {
        videoStates[settledPage]?.stop()
    }

    fun playCurrentVideo() {
        playerManager.playVideo(uuid, settledPage)
        // While the LiveData has no value yet, it counts as playing, so the YouTube state is set
        // playing.
        val isPlaying = playingLiveData.value ?: true
        youtubeStates[settledPage]?.setPlaying(isPlaying)
    }


    /**
     * Compose state, so composables reading isPlaybackPaused recompose when it changes.
     */
    private val playbackPaused = mutableStateOf(false)
    fun setPlaybackPaused(paused: Boolean) {
        playbackPaused.value = paused
    }

    fun togglePlayback() {
        // With no value yet, playback is assumed on, so the first toggle sends setPlaying(false)
        // to both players.
        val isPlaying = playingLiveData.value ?: true
        playerManager.apply { setPlaying(!isPlaying) }
        youtubeStates[settledPage]?.apply { setPlaying(!isPlaying) }
    }
}

@Composable
fun rememberProductPagerState(
    contents: List<MainProductViewerContent>,
    initialPage: Int = 0
): ProductPagerState {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Remembered without keys, so the manager is fetched once for this composable instance.
    val playerManager = remember {
        ProductPagerVideoPlayerManager.getInstance(context)
    }
    // Stays fixed for the composable's lifetime and keys both the manager's entries and the
    // dispose effect.
    val uuid = remember { UUID.randomUUID().toString() }

    val pagerState = rememberPagerState(
        pageCount = { contents.size },
        initialPage = initialPage
    )

    // Rebuilt when contents compares unequal; updateContents runs again and the YouTube states are
    // recreated, while pagerState is reused.
    val productPagerState = remember(contents, uuid) {
        playerManager.updateContents(contents, uuid, scope)

        val youtubeStates = mutableMapOf<Int, ProductYouTubeVideoState>()
        // For contents of image, YouTube, image, the map becomes index 1 to one state.
        contents.forEachIndexed { index, content ->
            if (content is MainProductViewerYoutubeContent) {
                val state = ProductYouTubeVideoState(index, content.url)
                youtubeStates[index] = state
            }
        }

        ProductPagerState(
            scope = scope,
            contents = contents,
            pagerState = pagerState,
            playerManager = playerManager,
            uuid = uuid,
            youtubeStates = youtubeStates
        )
    }

    // Keyed on an id that never changes, so release runs only when this leaves composition.
    DisposableEffect(uuid) {
        onDispose {
            playerManager.release(uuid)
        }
    }

    return productPagerState
}

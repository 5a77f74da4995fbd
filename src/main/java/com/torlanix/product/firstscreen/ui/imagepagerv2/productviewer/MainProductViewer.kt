/*
 * Draws one horizontal page per entry of the shared ProductPagerState's contents, choosing what to
 * show by the entry's content kind. Picture pages show only an image. YouTube pages show only
 * their poster and the play icon; no player is attached here. Video pages take the page's
 * VideoState from the state's videoStates and bind a PlayerView to whatever player that state
 * holds. They cover the player with the poster and play icon until it reports playing. A tap on
 * the page goes to state.togglePlayback(), and the mute corner goes to the shared playerManager.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import com.torlanix.base.compose.clickableWithoutRipple
import com.torlanix.base.views.overlapimage.OverlapImage
import com.torlanix.base.views.overlapimage.OverlapImageView
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerPictureContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerYoutubeContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerState
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager.ProductPagerVideoPlayerManager

/**
 * A product's images and videos, one per horizontal page. A video page shows its poster and
 * [playIcon] until it plays; tapping it pauses or plays, and [muteIcon] (given whether the sound
 * is off) turns the sound on or off. [contentPadding] keeps the mute button clear of the bars.
 */
@Composable
fun MainProductViewer(
    modifier: Modifier,
    state: ProductPagerState,
    playIcon: @Composable () -> Unit,
    muteIcon: @Composable (Boolean) -> Unit,
    contentPadding: PaddingValues,
) {
    // The page index doubles as the index into state.contents, so the pager's page count and the
    // contents list must stay the same length.
    HorizontalPager(state = state.pagerState, modifier = modifier.fillMaxSize()) { page ->
        when (val content = state.contents[page]) {
            is MainProductViewerPictureContent -> Image(content.image)
            is MainProductViewerYoutubeContent -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // With no poster, the page shows only the play icon on an empty centre.
                content.poster?.let { Image(it) }
                playIcon()
            }
            is MainProductViewerVideoContent -> {
                // The safe cast yields null for any entry that is not the manager's VideoState,
                // including a missing one; the page then has no player, and the poster and play
                // icon stay up.
                val videoState = state.videoStates[page] as? ProductPagerVideoPlayerManager.VideoState
                Box(Modifier.fillMaxSize().clickableWithoutRipple { state.togglePlayback() }, contentAlignment = Alignment.Center) {
                    // The factory builds the view once with its own controls hidden. update reruns
                    // whenever playerState, a Compose state, changes, so when the shared player
                    // moves to another page this view's player becomes null.
                    AndroidView(
                        factory = { PlayerView(it).apply { useController = false } },
                        update = { it.player = videoState?.playerState },
                        modifier = Modifier.fillMaxSize(),
                    )
                    // The `!= true` test also treats a null state as not playing, so the poster
                    // stays over an empty player.
                    if (videoState?.isPlaying != true) {
                        content.poster?.let { Image(it) }
                        playIcon()
                    }
                    Box(
                        Modifier.align(Alignment.TopStart).padding(contentPadding).padding(12.dp)
                            .clickableWithoutRipple { state.playerManager.setMute(!state.playerManager.isMute) },
                    ) {
                        // isMute reads a Compose state, so calling setMute recomposes the icon
                        // with the new value.
                        muteIcon(state.playerManager.isMute)
                    }
                }
            }
        }
    }
}

/**
 * Fills the page with a view set up from the image once, when the view is created.
 */
@Composable
private fun Image(image: OverlapImage) {
    // Set up once: the view fetches its images itself.
    AndroidView(factory = { OverlapImageView(it).apply { setup(image) } }, modifier = Modifier.fillMaxSize())
}

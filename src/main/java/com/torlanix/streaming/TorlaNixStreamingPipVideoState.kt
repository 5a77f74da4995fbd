/*
 * Wraps an ExoPlayer and a PlayerView with no controls for a Compose screen whose URL and PiP flag
 * arrive as State. Both are built lazily on first access, and building the view also builds the
 * player. The player's listener publishes the buffering state and makes the view visible once
 * playback leaves the idle or buffering state. reload() compares the URL with the last one loaded
 * to set the loading flag, then swaps in the media and plays it.
 */
package com.torlanix.streaming

import android.content.Context
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class TorlaNixStreamingPipVideoState(
    context: Context,
    private val videoUrl: State<String>,
    private val isInPipMode: State<Boolean>,
) {

    // True while a different URL than the last one is being loaded
    private val loadingState = mutableStateOf(true)

    /**
     * Holds the URL from the most recent reload() that changed it, and reload() compares against
     * it to choose the loading flag.
     */
    private var lastUrl = ""

    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // IDLE also counts as buffering, so a new or stopped player reports buffering until it
            // reaches READY or ENDED.
            val isBuffering = playbackState == Player.STATE_BUFFERING ||
                playbackState == Player.STATE_IDLE
            if (!isBuffering) {
                // This only ever shows the view and never hides it. Reading playerView here
                // creates the view if it doesn't exist yet.
                playerView.visibility = View.VISIBLE
            }
            buffering.value = isBuffering
        }
    }

    /**
     * Passing this lets the factory attach playerListener. The player is built from the
     * application context.
     */
    private val playerLazy = lazy { createPlayer(context, this) }
    val player get() = playerLazy.value

    private val playerViewLazy = lazy { createPlayerView(context, this) }
    val playerView get() = playerViewLazy.value

    fun isInPipMode() = isInPipMode

    fun getVideoUrl() = videoUrl

    fun getLoadingState(): State<Boolean> = loadingState

    private val buffering = mutableStateOf(true)
    val bufferingState: State<Boolean> = buffering

    fun release() {
        player.release()
    }

    /**
     * For example, 2.5 seconds becomes seekTo(2500) in milliseconds.
     */
    fun seekTo(second: Float) {
        player.seekTo((1000 * second).toLong())
    }

    fun getCurrentPositionSeconds(): Float {
        // Milliseconds become fractional seconds, so 2500 gives 2.5.
        return player.currentPosition / 1000f
    }

    fun reload() {
        if (lastUrl != videoUrl.value) {
            loadingState.value = true
            lastUrl = videoUrl.value
        } else {
            // With the same URL, the loading flag is cleared, but the media below is still cleared
            // and prepared again.
            loadingState.value = false
        }
        player.apply {
            clearMediaItems()
            setMediaItem(MediaItem.fromUri(videoUrl.value))
            prepare()
            play()
        }
    }

    companion object {
        private fun createPlayer(
            context: Context,
            pipVideoState: TorlaNixStreamingPipVideoState,
        ): ExoPlayer = ExoPlayer.Builder(context.applicationContext).build().apply {
            // Because of this flag, prepare() in reload() starts playback without waiting for
            // another call.
            playWhenReady = true
            addListener(pipVideoState.playerListener)
        }

        private fun createPlayerView(
            context: Context,
            pipVideoState: TorlaNixStreamingPipVideoState,
        ) = PlayerView(context).apply {
            useController = false
            player = pipVideoState.player
        }
    }
}

package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.pager

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.model.MainProductViewerVideoContent
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoState
import kotlinx.coroutines.CoroutineScope

/**
 * One ExoPlayer shared by every product viewer of the app: it plays the video page of one pager
 * (a uuid) at a time. Each pager's video pages keep their own [ProductVideoState]; a page that
 * loses the player keeps its position, and plays on from it when it gets the player back.
 */
@SuppressLint("UnsafeOptInUsageError")
class ProductPagerVideoPlayerManager private constructor(private val context: Context) {

    /** The video pages of each pager, by page index. */
    private val pagers = mutableMapOf<String, Map<Int, VideoState>>()
    private var attached: VideoState? = null
    private val playing = MutableLiveData<Boolean>()

    /** Viewers start muted; the mute button turns the sound on for every video. */
    private val muteState = mutableStateOf(true)
    val isMute: Boolean get() = muteState.value

    private val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build().apply {
            volume = 0f
            addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    attached?.isPlaying = isPlaying
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    attached?.isEnded = playbackState == Player.STATE_ENDED
                }
            })
        }
    }

    fun playingLiveData(): LiveData<Boolean> = playing

    fun getVideoStates(uuid: String): Map<Int, ProductVideoState> = pagers[uuid].orEmpty()

    fun updateContents(contents: List<MainProductViewerContent>, uuid: String, scope: CoroutineScope) {
        pagers[uuid] = contents.withIndex()
            .filter { it.value is MainProductViewerVideoContent }
            .associate { it.index to VideoState((it.value as MainProductViewerVideoContent).url) }
    }

    /** Gives the player to the video at [page] of pager [uuid] and plays it; any other video pauses. */
    fun playVideo(uuid: String, page: Int) {
        val state = pagers[uuid]?.get(page)
        if (state == null) {
            attached?.stop()
            return
        }
        if (attached !== state) {
            attached?.detach()
            attached = state
            state.playerState = player
            player.setMediaItem(MediaItem.fromUri(state.url), state.savedPosition)
            player.prepare()
        }
        setPlaying(true)
    }

    fun setPlaying(isPlaying: Boolean) {
        if (attached != null) player.playWhenReady = isPlaying
        playing.value = isPlaying
    }

    fun setMute(mute: Boolean) {
        muteState.value = mute
        player.volume = if (mute) 0f else 1f
    }

    /** Forgets pager [uuid]; its video, if it has the player, stops. */
    fun release(uuid: String) {
        val states = pagers.remove(uuid) ?: return
        if (attached in states.values) {
            attached?.detach()
            attached = null
            player.stop()
        }
    }

    /** The player while it plays this page's video, for the page's view to show. */
    inner class VideoState(val url: String) : ProductVideoState {
        var playerState by mutableStateOf<Player?>(null)
        internal var savedPosition = 0L
        override var isPlaying by mutableStateOf(false)
            internal set
        override var isEnded by mutableStateOf(false)
            internal set

        private val isAttached get() = attached === this

        override val currentPosition: Long
            get() = if (isAttached) player.currentPosition else savedPosition
        override val duration: Long
            get() = if (isAttached) player.duration.coerceAtLeast(0L) else 0L

        override fun stop() {
            if (isAttached) {
                player.playWhenReady = false
                savedPosition = player.currentPosition
                playing.value = false
            }
        }

        override fun seekTo(position: Long) {
            savedPosition = position
            if (isAttached) player.seekTo(position)
        }

        internal fun detach() {
            stop()
            playerState = null
            isPlaying = false
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: ProductPagerVideoPlayerManager? = null

        /** The app's manager; a new run of the app (a new Application) gets a new one. */
        fun getInstance(context: Context): ProductPagerVideoPlayerManager =
            instance?.takeIf { it.context === context.applicationContext }
                ?: ProductPagerVideoPlayerManager(context.applicationContext).also { instance = it }
    }
}

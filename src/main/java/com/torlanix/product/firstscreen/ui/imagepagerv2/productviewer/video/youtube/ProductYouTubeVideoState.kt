package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.youtube

import androidx.compose.runtime.mutableStateOf
import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoState

/** A YouTube page: the app shows its poster and keeps only whether it should play; YouTube reports no position. */
class ProductYouTubeVideoState(val index: Int, val url: String) : ProductVideoState {
    private val playing = mutableStateOf(false)
    override val isPlaying: Boolean get() = playing.value
    override val currentPosition: Long = 0L
    override val duration: Long = 0L
    override val isEnded: Boolean = false

    fun setPlaying(playing: Boolean) {
        this.playing.value = playing
    }

    override fun stop() = setPlaying(false)

    override fun seekTo(position: Long) = Unit
}

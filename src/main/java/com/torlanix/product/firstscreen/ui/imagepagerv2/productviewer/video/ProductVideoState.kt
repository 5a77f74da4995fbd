package com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video

/** The playback of one video page of a product viewer; positions and durations in milliseconds. */
interface ProductVideoState {
    val currentPosition: Long
    /** 0 while unknown. */
    val duration: Long
    val isEnded: Boolean
    val isPlaying: Boolean

    fun stop()

    fun seekTo(position: Long)
}

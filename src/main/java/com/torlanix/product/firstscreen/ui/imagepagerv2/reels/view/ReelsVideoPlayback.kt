package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

/**
 * Snapshot of the current Reels page's playback.
 */
internal data class ReelsVideoPlayback(
    /** The Reels page this state belongs to. */
    val page: Int,
    /** Whether [page] is the active Reels page. */
    val isActiveReels: Boolean,
    /** Playback position. */
    val currentPosition: Long,
    /** Total length of the video. */
    val duration: Long,
    /** Whether the video has played through to its end. */
    val isEnded: Boolean,
)

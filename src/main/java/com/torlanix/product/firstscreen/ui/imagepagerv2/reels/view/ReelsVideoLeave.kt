package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

/**
 * Snapshot of the previous Reels page's playback at the moment the user leaves it (swipes
 * off).
 */
internal data class ReelsVideoLeave(
    /** The Reels page the user just left. */
    val page: Int,
    /** Total length of the left page's video in milliseconds. */
    val durationMs: Long,
    /** Playback position on the left page, in whole seconds, at the time of leaving. */
    val leaveSeconds: Long,
)

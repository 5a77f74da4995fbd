package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

/**
 * The video tracking events produced by one [ReelsVideoPlaybackTracker.trackProgress] call.
 */
internal data class ReelsVideoPlaybackEvents(
    /** Progress thresholds crossed since the previous update. Empty when none. */
    val crossedThresholds: List<Int> = emptyList(),
    /** Whether the video completed since the previous update. */
    val isCompleted: Boolean = false,
)

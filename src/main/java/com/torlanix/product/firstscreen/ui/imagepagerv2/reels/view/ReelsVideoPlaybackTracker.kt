package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

/**
 * Tracks the current Reels page's video progress against [videoProgressThresholds], reporting the
 * thresholds crossed and whether the video completed since the previous update.
 *
 * The tracker keeps the last seen progress and returns the thresholds crossed between that and the
 * incoming progress.  A page change resets the tracking without emitting, so switching back
 * to an already-played page reports its progress and completion again.
 */
internal class ReelsVideoPlaybackTracker {

    /**
     * -1 makes the first call only set a baseline, emitting nothing.
     */
    private var lastPage: Int = -1

    private var lastPercent: Int = 0

    private var lastEnded: Boolean = false

    /**
     * Records the current page's [percent] and reported finished flag, returning the thresholds and/or
     * completion newly crossed since the last update.  A change of [page] resets the
     * internal tracking to the new page at its current values without emitting.
     */
    fun trackProgress(page: Int, percent: Int, finished: Boolean): ReelsVideoPlaybackEvents {
        if (page != lastPage) {
            // New page: re-establish the baseline at its current progress and emit nothing.
            lastPage = page
            // Progress already reached when arriving on a page is never reported.
            lastPercent = percent
            lastEnded = finished
            return ReelsVideoPlaybackEvents()
        }

        // Thresholds in (lastPercent, percent].
        val crossed = videoProgressThresholds.filter { it > lastPercent && it <= percent }

        // Seeking backward lowers the baseline, so the same thresholds can be crossed and reported
        // again. E.g. with thresholds 25 and 50, moving from 20 to 60 yields both.
        lastPercent = percent
        // Reports only a false-to-true change, so a finished flag that stays true is counted once.
        val completed = finished && !lastEnded
        lastEnded = finished

        return ReelsVideoPlaybackEvents(
            crossedThresholds = crossed,
            isCompleted = completed,
        )
    }
}

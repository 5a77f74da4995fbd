package com.torlanix.product.firstscreen.ui.imagepagerv2.reels.view

import com.torlanix.product.firstscreen.ui.imagepagerv2.productviewer.video.ProductVideoState

/**
 * Tracks the current Reels page's video playback so a [ReelsVideoLeave] can be produced when the
 * user swipes away.
 *
 * Every page change funnels through [switchPage], which returns a leave snapshot for the page being
 * left (if any) and adopts the new page as current.
 */
internal class ReelsVideoLeaveTracker {

    /**
     * -1 means no page is tracked. reset() switches back to it.
     */
    private var currentPage: Int = -1
    private var videoState: ProductVideoState? = null

    /**
     * Builds a leave snapshot for the page currently tracked (the one the user is leaving), or `null`
     * when there is nothing meaningful to report (no video state yet, an unknown duration, or a page
     * that has already ended).
     */
    fun buildLeave(): ReelsVideoLeave? {
        val state = videoState ?: return null
        // A non-positive duration is treated as unknown. A finished video produces no leave
        // snapshot.
        if (state.duration <= 0 || state.isEnded) return null

        // leaveSeconds truncates, e.g. a position of 12,750 ms gives 12.
        return ReelsVideoLeave(
            page = currentPage,
            durationMs = state.duration,
            leaveSeconds = state.currentPosition / 1000,
        )
    }

    /**
     * Records a page swipe to [page] with a fresh [videoState], returning the leave snapshot for the previous page,
     * or `null` when [page] is already the current one.
     */
    fun switchPage(page: Int, videoState: ProductVideoState?): ReelsVideoLeave? {
        if (page == currentPage) return null

        // Must run before currentPage and videoState are overwritten, or the snapshot would
        // describe the new page.
        val leave = buildLeave()
        currentPage = page
        this@ReelsVideoLeaveTracker.videoState = videoState
        return leave
    }

    /**
     * Clears the tracked page, returning the leave snapshot for the page that was being tracked, if any.
     */
    fun reset(): ReelsVideoLeave? {
        // A second reset() in a row returns null, because -1 is then already the current page.
        return switchPage(-1, null)
    }
}

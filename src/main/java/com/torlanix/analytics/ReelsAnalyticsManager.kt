/*
 * Sends the reels screen's video events through a TorlaNixTrackV2 handed in later with
 * setTorlaNixTrack. Until then every track call is skipped and returns null. The one shared
 * instance comes from getInstance(). Each event spreads the common video attributes built by
 * video() as name-value pairs, and the progress event adds two of its own.
 */
package com.torlanix.analytics

import com.torlanix.core.analytics.torlanix.track.TorlaNixTrackV2

/** The reels screen's events, sent through the app's own tracker once AnalyticsManager hands it over. */
class ReelsAnalyticsManager private constructor() {

    /**
     * This is null until setTorlaNixTrack is called, and a later call replaces it. Every event
     * method reads it with ?., so a missing tracker means no event is sent.
     */
    private var torlaNixTrack: TorlaNixTrackV2? = null

    fun setTorlaNixTrack(track: TorlaNixTrackV2) {
        torlaNixTrack = track
    }

    fun trackReelsView(
        viewType: String, viewTitle: String, duration: Int, videoTitle: String, videoUrl: String,
        contentSource: String, itemId: String, itemListId: String,
    ) = torlaNixTrack?.track("reels_view", *video(viewType, viewTitle, duration, videoTitle, videoUrl, contentSource, itemId, itemListId))

    /**
     * A click has no duration, so video_duration goes as null.
     */
    fun trackReelsClick(
        viewType: String, viewTitle: String, videoTitle: String, videoUrl: String, contentSource: String, itemId: String, itemListId: String,
    ) = torlaNixTrack?.track("reels_click", *video(viewType, viewTitle, null, videoTitle, videoUrl, contentSource, itemId, itemListId))

    /**
     * An empty percent or leave-seconds string goes as null: "" becomes null and "50" stays "50".
     */
    fun trackReelsVideoProgress(
        viewType: String, viewTitle: String, duration: Int, videoTitle: String, videoUrl: String, videoPercent: String,
        leaveSeconds: String, contentSource: String, itemId: String, itemListId: String,
    ) = torlaNixTrack?.track(
        "reels_video_progress",
        *video(viewType, viewTitle, duration, videoTitle, videoUrl, contentSource, itemId, itemListId),
        "video_percent" to videoPercent.ifEmpty { null }, "leave_seconds" to leaveSeconds.ifEmpty { null },
    )

    fun trackReelsVideoPlay(
        viewType: String, viewTitle: String, duration: Int, videoTitle: String, videoUrl: String,
        contentSource: String, itemId: String, itemListId: String,
    ) = torlaNixTrack?.track("reels_video_play", *video(viewType, viewTitle, duration, videoTitle, videoUrl, contentSource, itemId, itemListId))

    /**
     * Builds the pairs in a fixed order; callers spread them with * into track's varargs. duration
     * is nullable only so that the click event can send null.
     */
    private fun video(
        viewType: String, viewTitle: String, duration: Int?, videoTitle: String, videoUrl: String,
        contentSource: String, itemId: String, itemListId: String,
    ) = arrayOf(
        "page_type" to viewType, "page_title" to viewTitle, "video_duration" to duration, "video_title" to videoTitle,
        "video_url" to videoUrl, "content_source" to contentSource, "item_id" to itemId, "item_list_id" to itemListId,
    )

    companion object {
        // Created together with the companion object. The constructor is private, so only this
        // class can create an instance.
        private val instance = ReelsAnalyticsManager()

        @JvmStatic
        fun getInstance(): ReelsAnalyticsManager = instance
    }
}

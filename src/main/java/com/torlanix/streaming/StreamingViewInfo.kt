/*
 * Pairs a playback status with the URL to play, which may be null.
 */
package com.torlanix.streaming

data class StreamingViewInfo(
    val status: StreamingStatus,
    val streamingUrl: String?,
)

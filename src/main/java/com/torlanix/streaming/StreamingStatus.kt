/*
 * Two playback kinds: an ongoing live stream or a recorded VOD.
 */
package com.torlanix.streaming

enum class StreamingStatus {
    Live,
    VOD
}

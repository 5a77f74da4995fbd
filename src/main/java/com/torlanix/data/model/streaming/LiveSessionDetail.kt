/*
 * Holds one live session's details as Gson reads them from JSON. Each property is bound to a
 * capitalized key by SerializedName, and all are nullable with null defaults, so a missing key
 * leaves null.
 */
package com.torlanix.data.model.streaming

import com.google.gson.annotations.SerializedName

data class LiveSessionDetail(
    @SerializedName("LiveSessionId") val liveSessionId: String? = null,
    @SerializedName("Title") val title: String? = null,
    @SerializedName("Status") val status: LiveStatus? = null,
    @SerializedName("StartTime") val startTime: String? = null,
    @SerializedName("EndTime") val endTime: String? = null,
    @SerializedName("Platform") val platform: String? = null,
    @SerializedName("PlaybackUrl") val playbackUrl: String? = null,
    @SerializedName("PlaybackToken") val playbackToken: String? = null,
    @SerializedName("PlaybackTokenExpiresAt") val playbackTokenExpiresAt: String? = null,
    @SerializedName("ChatRoomArn") val chatRoomArn: String? = null,
    @SerializedName("VodUrl") val vodUrl: String? = null,
    @SerializedName("ByteRangeVodUrl") val byteRangeVodUrl: String? = null,
)

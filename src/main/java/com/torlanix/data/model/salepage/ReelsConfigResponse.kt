/*
 * Gson response model for the reels configuration: a code and message envelope around a nested
 * object of three optional boolean flags.
 */
package com.torlanix.data.model.salepage

import com.google.gson.annotations.SerializedName

data class ReelsConfigResponse(
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: ReelsConfigData? = null,
) {
    /**
     * A flag absent from the JSON stays null, which differs from an explicit false.
     */
    data class ReelsConfigData(
        @SerializedName("isListingActive") val isListingActive: Boolean? = null,
        @SerializedName("autoPlayVideo") val autoPlayVideo: Boolean? = null,
        @SerializedName("allowVerticalSwipe") val allowVerticalSwipe: Boolean? = null,
    )
}

/*
 * Video type values that Gson reads from the matching JSON strings.
 */
package com.torlanix.core.model.salepagev2info

import com.google.gson.annotations.SerializedName

enum class VideoType {
    @SerializedName("MainImage")
    MainImage,
    @SerializedName("YouTube")
    YouTube,
}

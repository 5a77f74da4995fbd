/*
 * Video source kinds; Gson yields null for an unrecognised JSON string.
 */
package com.torlanix.core.model.salepagev2info

import com.google.gson.annotations.SerializedName

enum class VideoSourceType {
    @SerializedName("MediaGallery")
    MediaGallery,
    @SerializedName("YouTube")
    YouTube,
}

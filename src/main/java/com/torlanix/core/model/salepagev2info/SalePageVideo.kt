/*
 * Describes one sale page video as Gson parses it, with JSON names mapped through SerializedName
 * and every field left null when the JSON omits it.
 */
package com.torlanix.core.model.salepagev2info

import com.google.gson.annotations.SerializedName

data class SalePageVideo(
    @SerializedName("salepageVideoType")
    val videoType: VideoType?,
    @SerializedName("salepageVideoPositionType")
    val videoPositionType: VideoPositionType?,
    @SerializedName("videoSourceTypeDef")
    val videoSourceType: VideoSourceType?,
    @SerializedName("videoUrl")
    val videoUrl: String?,
    @SerializedName("sort")
    private val sort: Int?,
)

/*
 * Wraps the sale page video list from a JSON response; code and message are private, so only data
 * is readable from outside.
 */
package com.torlanix.core.model.salepagev2info

import com.google.gson.annotations.SerializedName

data class SalePageVideoResponse(
    @SerializedName("code")
    private var code: String?,
    @SerializedName("message")
    private var message: String?,
    @SerializedName("data")
    val data: List<SalePageVideo>?,
)

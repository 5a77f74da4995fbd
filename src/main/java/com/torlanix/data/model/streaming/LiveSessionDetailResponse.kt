/*
 * Gson-mapped response envelope pairing a return code and message with an optional
 * LiveSessionDetail.
 */
package com.torlanix.data.model.streaming

import com.google.gson.annotations.SerializedName

data class LiveSessionDetailResponse(
    @SerializedName("ReturnCode") val returnCode: String? = null,
    @SerializedName("Message") val message: String? = null,
    @SerializedName("Data") val data: LiveSessionDetail? = null,
)

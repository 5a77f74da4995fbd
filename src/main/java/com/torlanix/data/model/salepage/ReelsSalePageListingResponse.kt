/*
 * Gson model of the reels sale-page listing response: a code and message envelope around a Data
 * object carrying status, total, view type, title, its own message and the IDs.
 */
package com.torlanix.data.model.salepage

import com.google.gson.annotations.SerializedName

/**
 * `data.data` holds the sale-page IDs.
 */
data class ReelsSalePageListingResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: Data?,
) {
    data class Data(
        @SerializedName("status") val status: String?,
        @SerializedName("total") val total: Int?,
        @SerializedName("viewType") val viewType: String?,
        @SerializedName("title") val title: String?,
        @SerializedName("data") val salePageIds: List<Long>?,
        @SerializedName("message") val message: String?,
    )
}

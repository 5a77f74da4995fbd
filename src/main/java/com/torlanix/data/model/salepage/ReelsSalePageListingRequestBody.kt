/*
 * Gson request body for the reels sale-page listing, where only sessionId may be null.
 */
package com.torlanix.data.model.salepage

import com.google.gson.annotations.SerializedName

data class ReelsSalePageListingRequestBody(
    @SerializedName("userId") val userId: String,
    @SerializedName("userType") val userType: String,
    @SerializedName("sessionId") val sessionId: String? = null,
)

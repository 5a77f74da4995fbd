/*
 * Gson maps the reply envelope here: a code, a message and a DisplayListData payload, any of which
 * may be null.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName

data class DisplayListResponse(
    @SerializedName("code") val code: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("data") val data: DisplayListData? = null,
)

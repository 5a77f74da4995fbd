/*
 * Gson serializes this as the display-list page request; listType and sourceType must always be
 * supplied, while channelType and cursor may be null.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName

data class DisplayListRequest(
    @SerializedName("listType") val listType: String,
    @SerializedName("channelType") val channelType: String? = null,
    @SerializedName("pageSize") val pageSize: Int = DEFAULT_PAGE_SIZE,
    @SerializedName("cursor") val cursor: String? = null,
    @SerializedName("sourceType") val sourceType: String,
) {
    companion object {
        /**
         * Default for pageSize, so a request built with only listType and sourceType asks for 10
         * items.
         */
        const val DEFAULT_PAGE_SIZE = 10
    }
}

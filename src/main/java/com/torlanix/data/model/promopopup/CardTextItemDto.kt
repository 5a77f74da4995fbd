/*
 * Gson mapping for one text item holding a nullable content string.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class CardTextItemDto(
    @SerializedName("content") val content: String?
)

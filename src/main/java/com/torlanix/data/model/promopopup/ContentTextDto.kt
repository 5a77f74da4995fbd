/*
 * Gson mapping for popup text: a flat content string, plus title and body items that each carry
 * their own content.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class ContentTextDto(
    @SerializedName("content") val content: String?,
    @SerializedName("title") val title: CardTextItemDto?,
    @SerializedName("body") val body: CardTextItemDto?
)

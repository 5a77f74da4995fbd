/*
 * Gson mapping for an image entry with nullable "url" and "link" strings.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class ContentImageDto(
    @SerializedName("url") val url: String?,
    @SerializedName("link") val link: String?
)

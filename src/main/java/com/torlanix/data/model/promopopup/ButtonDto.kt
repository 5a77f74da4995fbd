/*
 * Gson-mapped button fields: text, link and two colors, all nullable strings this class never
 * parses.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class ButtonDto(
    @SerializedName("text") val text: String?,
    @SerializedName("link") val link: String?,
    @SerializedName("textColor") val textColor: String?,
    @SerializedName("backgroundColor") val backgroundColor: String?
)

/*
 * A match type and value pair, both nullable, kept as strings.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class UrlRuleDto(
    @SerializedName("matchType") val matchType: String?,
    @SerializedName("value") val value: String?,
)

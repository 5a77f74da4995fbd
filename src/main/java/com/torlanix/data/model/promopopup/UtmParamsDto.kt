/*
 * Maps five UTM keys to nullable string lists, so one key can carry several values.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class UtmParamsDto(
    @SerializedName("source") val source: List<String>?,
    @SerializedName("medium") val medium: List<String>?,
    @SerializedName("campaign") val campaign: List<String>?,
    @SerializedName("content") val content: List<String>?,
    @SerializedName("term") val term: List<String>?,
)

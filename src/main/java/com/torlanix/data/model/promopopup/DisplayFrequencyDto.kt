/*
 * Gson mapping for a frequency rule: a type string and an optional daily limit.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class DisplayFrequencyDto(
    @SerializedName("type") val type: String?,
    @SerializedName("dailyLimit") val dailyLimit: Int?
)

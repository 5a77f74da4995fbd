/*
 * Gson mapping for display timing: a type string, plus a delay given as a number and a unit
 * string.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class DisplayTimingDto(
    @SerializedName("type") val type: String?,
    @SerializedName("delayValue") val delayValue: Int?,
    @SerializedName("delayUnit") val delayUnit: String?
)

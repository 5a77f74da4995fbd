/*
 * Holds a repeat rule made of a type string, an interval count and a list of weekday numbers, each
 * of them nullable.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class RecurrenceDto(
    @SerializedName("type") val type: String?,
    @SerializedName("interval") val interval: Int?,
    @SerializedName("daysOfWeek") val daysOfWeek: List<Int>?
)

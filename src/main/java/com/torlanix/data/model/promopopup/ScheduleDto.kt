/*
 * Pairs a recurrence rule with a time window, and either of them may be null.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class ScheduleDto(
    @SerializedName("recurrence") val recurrence: RecurrenceDto?,
    @SerializedName("timeWindow") val timeWindow: TimeWindowDto?
)

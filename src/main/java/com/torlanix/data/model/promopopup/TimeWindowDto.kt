/*
 * Start and end times kept as unparsed strings; either may be null.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class TimeWindowDto(
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("endTime") val endTime: String?,
)

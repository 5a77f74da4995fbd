/*
 * Holds the shared "maxDisplaysPerDay" cap, which is null when the payload omits it.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class GlobalConfigDto(
    @SerializedName("maxDisplaysPerDay") val maxDisplaysPerDay: Int?
)

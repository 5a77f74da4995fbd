/*
 * Gson mapping for display rules, grouping timing, frequency and channel names; an absent
 * "channels" key gives null.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class DisplayRulesDto(
    @SerializedName("timing") val timing: DisplayTimingDto?,
    @SerializedName("frequency") val frequency: DisplayFrequencyDto?,
    @SerializedName("channels") val channels: List<String>?
)

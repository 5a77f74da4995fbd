/*
 * Groups condition blocks and exclusion blocks as two nullable lists mapped by Gson.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class TriggerDto(
    @SerializedName("conditions") val conditions: List<ConditionBlockDto>?,
    @SerializedName("exclusions") val exclusions: List<ExclusionBlockDto>?,
)

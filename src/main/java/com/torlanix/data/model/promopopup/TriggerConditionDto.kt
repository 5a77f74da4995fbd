/*
 * A condition's type string with optional URL rules and event; every field is nullable.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class TriggerConditionDto(
    @SerializedName("type") val type: String?,
    @SerializedName("urlRules") val urlRules: List<UrlRuleDto>?,
    @SerializedName("event") val event: EventDescriptorDto?,
)

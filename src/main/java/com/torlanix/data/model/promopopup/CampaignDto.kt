package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

/**
 * A single promo popup campaign.
 * All fields are nullable.
 */
data class CampaignDto(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("priority") val priority: Int?,
    @SerializedName("startDate") val startDate: String?,
    @SerializedName("endDate") val endDate: String?,
    @SerializedName("schedule") val schedule: ScheduleDto?,
    @SerializedName("nextCycles") val nextCycles: List<String>?,
    @SerializedName("content") val content: List<ContentDto>?,
    @SerializedName("displayRules") val displayRules: DisplayRulesDto?,
    @SerializedName("trigger") val trigger: TriggerDto?,
    @SerializedName("audience") val audience: AudienceDto?,
    @SerializedName("sessionSource") val sessionSource: SessionSourceDto?
)

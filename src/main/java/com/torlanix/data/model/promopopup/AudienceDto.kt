package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

/**
 * Audience is a typed wrapper object holding a `type` and a list of [AudienceEntryDto],
 * not a flat list.
 */
data class AudienceDto(
    @SerializedName("type") val type: String?,
    @SerializedName("audience") val audience: List<AudienceEntryDto>?
)

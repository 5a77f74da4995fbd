package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

/**
 * Membership check payload.
 */
data class AudienceMembershipDataDto(
    @SerializedName("inList") val inList: Boolean? = null,
    @SerializedName("listingId") val listingId: Int? = null,
    @SerializedName("recheckAt") val recheckAt: String? = null
)

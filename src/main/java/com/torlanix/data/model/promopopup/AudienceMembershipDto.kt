package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

/**
 * Response body of the membership check.
 *
 * Wire shape: `{ "data": { "inList": bool, "listingId": int, "recheckAt": string } }`.
 */
data class AudienceMembershipDto(
    @SerializedName("data") val data: AudienceMembershipDataDto? = null
)

/*
 * Gson entry of AudienceDto's audience list, pairing nullable audience and listing ids.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class AudienceEntryDto(
    @SerializedName("audienceId") val audienceId: Int?,
    @SerializedName("listingId") val listingId: Int?
)

/*
 * Top-level popup payload holding the shop, market, generation stamp, shared config and campaign
 * list, all nullable so any missing key reads as null.
 */
package com.torlanix.data.model.promopopup

import com.google.gson.annotations.SerializedName

data class PopupConfigDto(
    @SerializedName("shopId") val shopId: Int?,
    @SerializedName("market") val market: String?,
    @SerializedName("generatedAt") val generatedAt: String?,
    @SerializedName("globalConfig") val globalConfig: GlobalConfigDto?,
    @SerializedName("campaigns") val campaigns: List<CampaignDto>?
)

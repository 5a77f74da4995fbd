/*
 * Gson maps a display-list payload here; every field is nullable, so keys absent from the JSON can
 * leave their properties null.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName

data class DisplayListData(
    @SerializedName("listType") val listType: String? = null,
    @SerializedName("channelType") val channelType: String? = null,
    @SerializedName("promotions") val promotions: List<PromotionItemDto>? = null,
    @SerializedName("pagination") val pagination: PaginationDto? = null,
)

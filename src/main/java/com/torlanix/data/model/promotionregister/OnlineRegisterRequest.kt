/*
 * Gson serializes this as the body pairing a shop and a trades order group id with the promotion
 * engine ids sent for them.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName

data class OnlineRegisterRequest(
    @SerializedName("shopId") val shopId: Long,
    @SerializedName("tradesOrderGroupId") val tradesOrderGroupId: Long,
    @SerializedName("promotionEngineIds") val promotionEngineIds: List<Long>,
)

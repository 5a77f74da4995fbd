/*
 * Holds one promotion entry as Gson reads it from JSON: its identity, discount and target-member
 * type codes, display labels, register and active time windows, channel and a nested list of
 * orders.
 */
package com.torlanix.data.model.promotionregister

import com.google.gson.annotations.SerializedName
import com.torlanix.core.model.date.TorlanixDate

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON reads as null
 * and callers must check each field; the JSON key isAPPOnlyPromotion differs in case from the
 * property isAppOnlyPromotion, so the annotation string must stay as it is when renaming.
 */
data class PromotionItemDto(
    @SerializedName("promotionEngineId")
    val promotionEngineId: Long? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("promotionEngineType")
    val promotionEngineType: String? = null,
    @SerializedName("discountTypeDef")
    val discountTypeDef: String? = null,
    @SerializedName("promotionEngineTargetMemberTypeDef")
    val promotionEngineTargetMemberTypeDef: String? = null,
    @SerializedName("promotionEngineMemberCollectionId")
    val promotionEngineMemberCollectionId: String? = null,
    @SerializedName("displaySetting")
    val displaySetting: String? = null,
    @SerializedName("isAPPOnlyPromotion")
    val isAppOnlyPromotion: Boolean? = null,
    @SerializedName("isStoreOnlyPromotion")
    val isStoreOnlyPromotion: Boolean? = null,
    @SerializedName("promotionTopLabel")
    val promotionTopLabel: String? = null,
    @SerializedName("promotionLabelList")
    val promotionLabelList: List<String>? = null,
    @SerializedName("registerStartDateTime")
    val registerStartDateTime: TorlanixDate? = null,
    @SerializedName("registerEndDateTime")
    val registerEndDateTime: TorlanixDate? = null,
    @SerializedName("startDateTime")
    val startDateTime: TorlanixDate? = null,
    @SerializedName("endDateTime")
    val endDateTime: TorlanixDate? = null,
    @SerializedName("channelTypeDef")
    val channelTypeDef: String? = null,
    @SerializedName("orders")
    val orders: List<OrderItemDto>? = null
)

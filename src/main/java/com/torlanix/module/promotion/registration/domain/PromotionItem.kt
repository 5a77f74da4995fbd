/*
 * Holds one promotion with its audience, display settings, labels, channel, time windows and
 * linked orders.
 */
package com.torlanix.module.promotion.registration.domain

/**
 * Registration and active periods are kept as separate windows, and either bound of each may be
 * null.
 */
data class PromotionItem(
    val promotionEngineId: Long,
    val name: String,
    val promotionEngineType: PromotionEngineType?,
    val targetMemberTypeDef: TargetMemberTypeDef?,
    val memberCollectionId: String?,
    val displaySetting: DisplaySetting?,
    val isAppOnlyPromotion: Boolean,
    val isStoreOnlyPromotion: Boolean,
    val promotionTopLabel: String?,
    val promotionLabelList: List<String>,
    val registerStartDateTime: Long?,
    val registerEndDateTime: Long?,
    val startDateTime: Long?,
    val endDateTime: Long?,
    val channelTypeDef: ChannelTypeDef,
    val orders: List<OrderItem>,
)

package com.torlanix.module.promotion.registration.ui

import com.torlanix.module.promotion.registration.domain.ChannelType
import com.torlanix.module.promotion.registration.domain.OrderItem
import com.torlanix.module.promotion.registration.domain.PromotionItem

/**
 * Keeps the promotion, order and channel of one registration together.
 */
internal data class PendingRegister(
    val promotion: PromotionItem,
    val order: OrderItem,
    val channel: ChannelType
)

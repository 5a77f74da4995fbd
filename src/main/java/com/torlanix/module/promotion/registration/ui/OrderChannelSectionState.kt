package com.torlanix.module.promotion.registration.ui

/**
 * Aggregates section states for both order channels in one screen model.
 */
data class OrderChannelSectionState(
    val online: ChannelSectionState,
    val inStore: ChannelSectionState
)

/*
 * Models one channel section as loading, a page of promotions, failed, or empty.
 */
package com.torlanix.module.promotion.registration.ui

import com.torlanix.module.promotion.registration.domain.PromotionItem

sealed interface ChannelSectionState {
    data object Loading : ChannelSectionState
    /**
     * Holds the loaded promotions, a nullable cursor and a flag for further pages.
     */
    data class Success(
        val promotions: List<PromotionItem>,
        val cursor: String?,
        val hasMore: Boolean
    ) : ChannelSectionState

    data object Error : ChannelSectionState
    data object Empty : ChannelSectionState
}

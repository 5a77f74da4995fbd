/*
 * Pairs one page of promotion items with its pagination state.
 */
package com.torlanix.module.promotion.registration.domain

data class RegistrationCampaignPage(
    val promotions: List<PromotionItem>,
    val pagination: Pagination
)

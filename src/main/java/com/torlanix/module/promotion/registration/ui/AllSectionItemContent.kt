/*
 * Adds one AllCampaignCard row per promotion to a lazy list, and each card's click calls onClick
 * with that card's own promotion.
 */
package com.torlanix.module.promotion.registration.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.torlanix.module.promotion.registration.domain.PromotionItem

internal fun LazyListScope.allSectionItems(
    items: List<PromotionItem>,
    onClick: (PromotionItem) -> Unit,
) {
    items(items) { promo ->
        AllCampaignCard(
            promo = promo,
            onClick = { onClick(promo) },
        )
    }
}

/*
 * One suspending lookup that returns a PromotionDiscount for the given ids and source page.
 */
package com.torlanix.base.modulecontract.promotion

import com.torlanix.core.model.promotion.discount.PromotionDiscount
import com.torlanix.core.model.promotion.discount.SourcePage

/** The promotion module's list of the shop's promotions. */
interface PromotionListRepo {
    /**
     * Call from a coroutine; any id may be null, but sourcePage may not.
     */
    suspend fun getAllPromotionDiscountList(
        catalogId: String?,
        salePageCategoryId: String?,
        promotionMasterId: String?,
        appId: Int?,
        sourcePage: SourcePage,
    ): PromotionDiscount
}

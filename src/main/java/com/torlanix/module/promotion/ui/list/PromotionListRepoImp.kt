/*
 * Implements PromotionListRepo by fetching every page of promotion discounts through WebApiClient
 * and merging them into one PromotionDiscount. getAllPromotionDiscountList runs a PagingFetcher
 * whose block calls requestPromotionDiscounts once per page, passing that page's start index and
 * count. Each page's return code decides whether paging continues, and a successful page passes
 * its total count on to the fetcher.
 */
package com.torlanix.module.promotion.ui.list

import com.torlanix.base.api.WebApiClient
import com.torlanix.base.modulecontract.promotion.PromotionListRepo
import com.torlanix.base.utils.PagingFetcher
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.model.promotion.discount.PromotionDiscount
import com.torlanix.core.model.promotion.discount.PromotionDiscountData
import com.torlanix.core.model.promotion.discount.SourcePage
import com.torlanix.data.ReturnCodeType

class PromotionListRepoImp : PromotionListRepo {
    private val config = NyConfigV2
    /**
     * Read once when the repo is built, so later config changes are not seen by this instance.
     */
    private val pageSize = config.getPageSize()
    private val pageLimit = config.getPageLimit()

    override suspend fun getAllPromotionDiscountList(
        catalogId: String?,
        salePageCategoryId: String?,
        promotionMasterId: String?,
        appId: Int?,
        sourcePage: SourcePage
    ): PromotionDiscount {
        val fetcher = PagingFetcher(100)
        // Starts as the success code and keeps it unless a page reports another code; the count
        // stays 0 until a page succeeds.
        var returnCode = ReturnCodeType.API0001
        var message = ""
        var promotionCount = 0
        // Collects every page; the last failing return code and message are kept for the result
        val data = fetcher.fetch { fetchScope, pagingInfo ->
            val discount = requestPromotionDiscounts(
                orderBy = catalogId,
                startIndex = pagingInfo.startIndex(),
                maxCount = pagingInfo.maxCount(),
                typeDef = salePageCategoryId,
                source = promotionMasterId,
                crmShopMemberCardId = appId,
                sourcePage = sourcePage
            )
            // Any code other than API0001 is treated as a failure for this page.
            val type: ReturnCodeType = ReturnCodeType.from(discount.returnCode)
            if (type != ReturnCodeType.API0001) {
                returnCode = type
                message = discount.message ?: ""
                // Aborts paging at this page, though the block still returns this page's list
                // below.
                fetchScope.abort(pagingInfo)
            } else {
                // Taken from each successful page, so the result holds the last successful page's
                // figure, e.g. 250 if that page reported 250.
                pagingInfo.setTotalCount(discount.data.promotionCount)
                promotionCount = discount.data.promotionCount
            }
            discount.data.promotionList
        }
        // On full success this gives the name API0001 and an empty message, with every page's
        // items in data.
        return PromotionDiscount(returnCode.name, message, PromotionDiscountData(promotionCount, data))
    }

    suspend fun requestPromotionDiscounts(
        orderBy: String?,
        startIndex: Int,
        maxCount: Int,
        typeDef: String?,
        source: String?,
        crmShopMemberCardId: Int?,
        sourcePage: SourcePage
    ): PromotionDiscount {
        // Sends the config page size and limit with every page request, beside the per-page
        // startIndex and maxCount.
        return WebApiClient.getPromotionDiscount(
            pageSize,
            pageLimit,
            orderBy,
            startIndex,
            maxCount,
            typeDef,
            source,
            crmShopMemberCardId,
            sourcePage
        )
    }
}

/*
 * Exposes every call of FtsApiService through the implementation from NyRetrofit.create(),
 * delegated with by, and adds wrappers under names the app uses. Most wrappers hand back whatever
 * the service call returns. getDisplayList instead unwraps the Response with bodyOrThrow.
 */
package com.torlanix.base.api

import com.torlanix.data.model.promopopup.AudienceMembershipDto
import com.torlanix.data.model.promotionregister.DisplayListRequest
import com.torlanix.data.model.promotionregister.InStoreRegisterRequest
import com.torlanix.data.model.promotionregister.OnlineRegisterRequest
import com.torlanix.data.model.search.SearchConfigResponse
import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.FtsApiService
import com.torlanix.retrofit.bodyOrThrow
import retrofit2.Response

/** The shop's sale-page, search, recommendation, pop-up and promotion-register API. */
object FtsApiClient : FtsApiService by NyRetrofit.create() {
    /**
     * The same call as getSearchConfigByUrl, under another name.
     */
    suspend fun getSearchConfig(url: String): SearchConfigResponse = getSearchConfigByUrl(url)

    /**
     * Unlike registerOnline and registerInStore, this returns the body through bodyOrThrow rather
     * than the service's own result.
     */
    suspend fun getDisplayList(shopId: String, request: DisplayListRequest) = displayPromotionRegisterList(shopId, request).bodyOrThrow()

    suspend fun registerOnline(shopId: String, request: OnlineRegisterRequest) = onlineRegister(shopId, request)

    suspend fun registerInStore(shopId: String, request: InStoreRegisterRequest) = inStoreRegister(shopId, request)

    /** The member's membership of an audience, or of one of its listings when [listingId] is given. */
    suspend fun getAudienceMembership(
        market: String,
        shopId: Int,
        memberCode: String,
        audienceId: Int,
        listingId: Int?,
    ): Response<AudienceMembershipDto?> =
        if (listingId == null) getAudienceMembership(market, shopId, memberCode, audienceId)
        else getAudienceMembershipByListing(market, shopId, memberCode, audienceId, listingId)
    /**
     * A rename of getProductPageSetting. The sale-page id here is a Long, while the shop id is an
     * Int.
     */
    suspend fun getSalePageSetting(shopId: Int, salePageId: Long) = getProductPageSetting(shopId, salePageId)
}

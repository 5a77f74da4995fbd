package com.torlanix.base.api

import com.torlanix.data.model.promopopup.AudienceMembershipDto
import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.FtsApiService
import retrofit2.Response

/** The shop's sale-page, search, recommendation, pop-up and promotion-register API. */
object FtsApiClient : FtsApiService by NyRetrofit.create() {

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
}

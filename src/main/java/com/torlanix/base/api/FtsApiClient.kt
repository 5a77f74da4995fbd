package com.torlanix.base.api

import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.FtsApiService

/** The shop's sale-page, search, recommendation, pop-up and promotion-register API. */
object FtsApiClient : FtsApiService by NyRetrofit.create() {
    suspend fun getSalePageSetting(shopId: Int, salePageId: Long) = getProductPageSetting(shopId, salePageId)
}

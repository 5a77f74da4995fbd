package com.torlanix.base.api

import com.torlanix.data.model.search.SearchConfigResponse
import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.FtsApiService

/** The shop's sale-page, search, recommendation, pop-up and promotion-register API. */
object FtsApiClient : FtsApiService by NyRetrofit.create() {
    suspend fun getSearchConfig(url: String): SearchConfigResponse = getSearchConfigByUrl(url)
}

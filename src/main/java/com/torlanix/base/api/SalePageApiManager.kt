package com.torlanix.base.api

import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.FtsApiService

/** The sale-page lists of [FtsApiService], as the product screens ask for them. */
object SalePageApiManager {
    private val service: FtsApiService = NyRetrofit.create()
}

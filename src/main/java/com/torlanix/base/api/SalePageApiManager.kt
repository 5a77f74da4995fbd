package com.torlanix.base.api

import com.torlanix.data.model.salepage.SalePageListResponse
import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.FtsApiService
import com.torlanix.retrofit.bodyOrThrow

/** The sale-page lists of [FtsApiService], as the product screens ask for them. */
object SalePageApiManager {
    private val service: FtsApiService = NyRetrofit.create()

    /** The version of the sale-page list's answer that this app reads. */
    private const val SUPPORT_VERSION = 1

    /** The sale page of an id or a code, as a one-item list. */
    suspend fun getSalePageList(shopId: Int, salePageIdOrCode: String): SalePageListResponse =
        service.getSalePageListByIdOrCode(shopId, salePageIdOrCode, SUPPORT_VERSION).bodyOrThrow()
}

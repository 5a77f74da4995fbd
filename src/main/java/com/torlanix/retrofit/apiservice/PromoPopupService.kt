/*
 * Fetches the app popup config JSON for a market and shop, sending etag as If-None-Match; Retrofit
 * omits a null header, and a 304 reply comes back unsuccessful with no body.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.promopopup.PopupConfigDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PromoPopupService {
    @GET("/marketing-cloud/popup/{market}/{shopId}/app/config.json")
    suspend fun getPopupConfig(
        @Path("market") market: String,
        @Path("shopId") shopId: Int,
        @Header("If-None-Match") etag: String?,
    ): Response<PopupConfigDto>
}

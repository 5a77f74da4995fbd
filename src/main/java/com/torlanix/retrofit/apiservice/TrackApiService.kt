package com.torlanix.retrofit.apiservice

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The shop's own tracking: one event per request. */
interface TrackApiService {
    @POST("/track/v2/events")
    suspend fun sendEvent(@Body event: Map<String, @JvmSuppressWildcards Any?>): Response<Unit>
}

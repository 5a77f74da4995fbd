package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.streaming.LiveSessionDetailResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The shop's web API, reached through WebApiClient; each part declares the calls its screens make. */
interface WebApiService {

    @GET("/LiveSession/GetLiveSessionDetail")
    suspend fun getLiveSessionDetail(
        @Query("liveSessionId") liveSessionId: String,
        @Query("shopId") shopId: Int,
    ): LiveSessionDetailResponse?
}

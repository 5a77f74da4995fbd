package com.torlanix.retrofit.apiservice

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The shop's web API, reached through WebApiClient; each part declares the calls its screens make. */
interface WebApiService {
    @GET("/member-collection/{shopId}/collection-names")
    suspend fun getMemberCollectionNames(@Path("shopId") shopId: Int): Response<List<String>>
}

package com.torlanix.retrofit.apiservice

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Url

/** Calls to file storage (presigned upload URLs, text files), each with its full @Url. */
interface AwsS3ApiService {

    /** A multipart form post to a presigned upload URL. */
    @Multipart
    @POST
    suspend fun uploadPhoto(@Url url: String, @PartMap fields: Map<String, @JvmSuppressWildcards RequestBody>): Response<ResponseBody>
}

package com.torlanix.retrofit

import retrofit2.HttpException
import retrofit2.Response

/** The body of a successful response; an HTTP error or a missing body throws [HttpException]. */
fun <T> Response<T>.bodyOrThrow(): T {
    val body = body()
    if (!isSuccessful || body == null) throw HttpException(this)
    return body
}

/** The body of a successful response, or null. */
fun <T> Response<T>.bodyOrNull(): T? = if (isSuccessful) body() else null

/** The response read as its body, as [bodyOrThrow] reads it. */
fun <T> Response<T>.parseResponse(): T = bodyOrThrow()

/** The Retrofit response of an upload, for logging its request. */
fun <T> Response<T>.asRetrofitResponse(): Response<T> = this

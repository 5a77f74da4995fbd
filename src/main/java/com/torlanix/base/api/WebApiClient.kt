package com.torlanix.base.api

import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.WebApiService

/** The shop's web API: every call that [WebApiService] declares. */
object WebApiClient : WebApiService by NyRetrofit.create()

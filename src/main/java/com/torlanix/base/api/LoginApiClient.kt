package com.torlanix.base.api

import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.LoginApiService

/** The shop's login API: every call that [LoginApiService] declares. */
object LoginApiClient : LoginApiService by NyRetrofit.create()

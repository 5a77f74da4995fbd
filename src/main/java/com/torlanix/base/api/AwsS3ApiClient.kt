package com.torlanix.base.api

import com.torlanix.retrofit.NyRetrofit
import com.torlanix.retrofit.apiservice.AwsS3ApiService

/** File storage: every call that [AwsS3ApiService] declares. */
object AwsS3ApiClient : AwsS3ApiService by NyRetrofit.create()

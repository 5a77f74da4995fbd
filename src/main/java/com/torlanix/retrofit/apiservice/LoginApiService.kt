package com.torlanix.retrofit.apiservice

/** The shop's login API, reached through LoginApiClient; each part declares the calls it makes. */
interface LoginApiService

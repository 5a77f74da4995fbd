package com.torlanix.retrofit.apiservice

/** The shop's web API, reached through WebApiClient; each part declares the calls its screens make. */
interface WebApiService

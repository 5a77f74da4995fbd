package com.torlanix.retrofit.apiservice

/** Calls to file storage (presigned upload URLs, text files), each with its full @Url. */
interface AwsS3ApiService

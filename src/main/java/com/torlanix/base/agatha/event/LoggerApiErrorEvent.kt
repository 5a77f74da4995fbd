package com.torlanix.base.agatha.event

/** An API error as the error log records it. */
data class LoggerApiErrorEvent(
    val url: String,
    val requestMethod: String,
    val statusCode: Int,
    val body: String,
    val errorCode: String,
)

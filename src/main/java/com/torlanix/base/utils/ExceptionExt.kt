package com.torlanix.base.utils

import com.torlanix.base.agatha.event.LoggerApiErrorEvent
import retrofit2.HttpException

object ExceptionExt {
    /** The error log's record of a failed HTTP call, with [errorCode] as shown to the user. */
    fun toApiErrorEvent(exception: HttpException, errorCode: String): LoggerApiErrorEvent {
        val response = exception.response()
        return LoggerApiErrorEvent(
            url = response?.raw()?.request?.url?.toString().orEmpty(),
            requestMethod = response?.raw()?.request?.method.orEmpty(),
            statusCode = exception.code(),
            body = response?.errorBody()?.string().orEmpty(),
            errorCode = errorCode,
        )
    }
}

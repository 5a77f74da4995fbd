package com.torlanix.base.retrofit

import android.util.Log

/** Where the screens' models send the API errors that they do not show themselves: the log. */
object ApiErrorHandler {
    fun handleError(e: Throwable) {
        Log.w("ApiErrorHandler", "API call failed", e)
    }
}

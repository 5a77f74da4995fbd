package com.torlanix.base.retrofit

import android.util.Log

/** Where an API call's failure goes when the screen keeps what it shows: the log. */
object ApiErrorHandler {
    fun handleError(throwable: Throwable) {
        Log.w("ApiErrorHandler", "API call failed", throwable)
    }
}

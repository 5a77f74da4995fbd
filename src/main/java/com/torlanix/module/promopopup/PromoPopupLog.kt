package com.torlanix.module.promopopup

import android.util.Log

/** Tagged [Log] helpers for the promo-popup module; messages are prefixed with the call-site scope. */
internal object PromoPopupLog {
    private const val TAG = "PromoPopup"

    /**
     * For example, debug("Sync", "done") logs "[Sync] done" under the PromoPopup tag.
     */
    fun debug(scope: String, message: String) = Log.d(TAG, "[$scope] $message")
    fun error(scope: String, message: String, throwable: Throwable? = null) =
        Log.e(TAG, "[$scope] $message", throwable)
    fun warn(scope: String, message: String, throwable: Throwable?) = Log.w(TAG, "[$scope] $message", throwable)
}

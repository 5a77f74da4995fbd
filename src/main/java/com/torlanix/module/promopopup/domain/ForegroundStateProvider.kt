package com.torlanix.module.promopopup.domain

/** Whether the app is in the foreground, so that a delayed pop-up may show. */
fun interface ForegroundStateProvider {
    fun isInForeground(): Boolean
}

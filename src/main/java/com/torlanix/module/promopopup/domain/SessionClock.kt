package com.torlanix.module.promopopup.domain

/** The wall clock of the session, in epoch milliseconds. */
fun interface SessionClock {
    fun nowMillis(): Long
}

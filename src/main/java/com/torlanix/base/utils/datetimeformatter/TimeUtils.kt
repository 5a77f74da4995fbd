package com.torlanix.base.utils.datetimeformatter

object TimeUtils {
    /** The current time in milliseconds since the epoch. */
    fun now(): Long = System.currentTimeMillis()

    fun hoursInMillis(hours: Int): Long = hours * 60L * 60L * 1000L
}

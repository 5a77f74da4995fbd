package com.torlanix.base.utils.datetimeformatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    /** The current time in milliseconds since the epoch. */
    fun now(): Long = System.currentTimeMillis()

    fun hoursInMillis(hours: Int): Long = hours * 60L * 60L * 1000L

    fun getDateFormat(): String = "yyyy/MM/dd"

    /** [time] (epoch millis) in [format], as a clock in [timeZone] shows it. */
    fun formatTime(time: Long, format: String, timeZone: TimeZone): String =
        SimpleDateFormat(format, Locale.getDefault()).apply { this.timeZone = timeZone }.format(Date(time))
}

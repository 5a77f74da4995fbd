package com.torlanix.base.utils.datetimeformatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    fun getDateFormat(): String = "yyyy/MM/dd"

    /** [time] (epoch millis) in [format], as a clock in [timeZone] shows it. */
    fun formatTime(time: Long, format: String, timeZone: TimeZone): String =
        SimpleDateFormat(format, Locale.getDefault()).apply { this.timeZone = timeZone }.format(Date(time))
}

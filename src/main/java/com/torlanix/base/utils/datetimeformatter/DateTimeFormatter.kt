package com.torlanix.base.utils.datetimeformatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A point in time as the app shows it, in the device's time zone: the date, or with withTime() also the time. */
class DateTimeFormatter private constructor(private val epochMillis: Long, private val pattern: String) {

    fun withTime() = DateTimeFormatter(epochMillis, "$DATE $TIME")

    override fun toString(): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(epochMillis))

    companion object {
        private const val DATE = "yyyy/MM/dd"
        private const val TIME = "HH:mm"

        fun of(epochMillis: Long) = DateTimeFormatter(epochMillis, DATE)
    }
}

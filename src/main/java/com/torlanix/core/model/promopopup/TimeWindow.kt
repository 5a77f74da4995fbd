package com.torlanix.core.model.promopopup

/**
 * Time-of-day window restricting when a popup slot is shown.
 *
 * @property startTime Start of the daily window.
 * @property endTime End of the daily window.
 */
data class TimeWindow(
    val startTime: String,
    val endTime: String,
)

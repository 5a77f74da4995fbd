package com.torlanix.core.model.promopopup

/**
 * Describes when an otherwise-eligible popup is allowed to appear: on what
 * cadence ([recurrence]) and within what time of day ([timeWindow]).
 *
 * @property recurrence Frequency rules for repeating the popup slot.
 * @property timeWindow Daily time-of-day window during which the popup may be shown.
 */
data class Schedule(
    val recurrence: Recurrence,
    val timeWindow: TimeWindow,
)

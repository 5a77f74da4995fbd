package com.torlanix.core.model.promopopup

/**
 * How often an eligible popup is shown.
 *
 * @property type How frequently the slot repeats; see [RecurrenceType].
 * @property interval Number of [type] units between showings.
 * @property daysOfWeek Days of the week the popup may appear, or `null`.
 */
data class Recurrence(
    val type: String,
    val interval: Int,
    val daysOfWeek: List<Int>?,
)

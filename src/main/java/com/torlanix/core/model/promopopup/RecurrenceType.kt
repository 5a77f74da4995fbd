package com.torlanix.core.model.promopopup

/**
 * Wire-level recurrence types.
 *
 * Pairs an enum case with its literal string token so [Recurrence.type]
 * can be converted in either direction.
 */
enum class RecurrenceType(val wireValue: String) {
    /** The slot repeats on a per-day basis. */
    Day("day"),
    /** The slot repeats on a per-week basis. */
    Week("week"),
    /**
     * This semicolon ends the entries and is required because members follow.
     */
    ;

    /**
     * Lookup is exact and case-sensitive, so "Day" yields null.
     */
    companion object {
        /**
         * Returns the case matching [value] (e.g. `"day"`, `"week"`),
         * or `null` if the token is unrecognized.
         */
        fun from(value: String): RecurrenceType? = entries.firstOrNull { it.wireValue == value }
    }
}

package com.torlanix.core.model.date

/** A point in time as epoch milliseconds. */
data class NyTimestamp(val timeMillis: Long)

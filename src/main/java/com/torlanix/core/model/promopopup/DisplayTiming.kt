package com.torlanix.core.model.promopopup

/**
 * Timing 的 type 欄位會決定顯示時機
*/
data class DisplayTiming(
    val type: String,
    val delayValue: Int?,
    val delayUnit: String?,
)

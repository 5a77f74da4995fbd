package com.torlanix.core.model.promopopup

/**
 * Frequency 的 type 欄位會決定顯示頻率
*/
data class DisplayFrequency(
    val type: String,
    val dailyLimit: Int?,
)

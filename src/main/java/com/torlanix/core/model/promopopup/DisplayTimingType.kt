/*
 * Maps timing wire strings to enum constants.
 */
package com.torlanix.core.model.promopopup

/**
 * 顯示時機類型(Type)。
 * - Immediate：立刻顯示。
 * - Delayed：延遲一段時間再顯示。
 */
enum class DisplayTimingType(val wireValue: String) {
    Immediate("immediate"),
    Delayed("delayed");

    companion object {
        /**
         * Exact case-sensitive match on wireValue, so any unknown string, such as "Immediate",
         * yields null.
         */
        fun from(value: String): DisplayTimingType? = entries.firstOrNull { it.wireValue == value }
    }
}

/*
 * Carries one setting, a daily cap on popup displays, held as an Int.
 */
package com.torlanix.core.model.promopopup

data class GlobalConfig(
    val maxDisplaysPerDay: Int,
)

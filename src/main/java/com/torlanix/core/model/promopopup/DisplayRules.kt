/*
 * Bundles timing, frequency and allowed channel strings into one display rule set.
 */
package com.torlanix.core.model.promopopup

data class DisplayRules(
    val timing: DisplayTiming,
    val frequency: DisplayFrequency,
    val channels: List<String>,
)

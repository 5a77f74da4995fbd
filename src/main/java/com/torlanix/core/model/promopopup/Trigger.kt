package com.torlanix.core.model.promopopup

/**
 * When popups fire: a list of condition blocks plus optional exclusions.
 */
data class Trigger(
    val conditions: List<ConditionBlock>,
    /** Exclusion rules, or `null` when absent. */
    val exclusions: List<ExclusionBlock>?,
)

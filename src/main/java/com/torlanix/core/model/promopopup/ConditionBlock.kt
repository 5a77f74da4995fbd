/*
 * Groups a list of TriggerCondition values into one immutable block.
 */
package com.torlanix.core.model.promopopup

data class ConditionBlock(
    val items: List<TriggerCondition>,
)

package com.torlanix.core.model.promopopup

/**
 * Wire-level URL-matching rule used by [TriggerCondition.UrlTrigger].
 *
 * @property matchType How [value] is compared to the current URL.
 * @property value The pattern to match against.
 */
data class UrlRule(
    private val matchType: String,
    private val value: String,
)

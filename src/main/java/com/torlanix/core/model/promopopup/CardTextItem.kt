/*
 * Wraps a single text string as an immutable value.
 */
package com.torlanix.core.model.promopopup

data class CardTextItem(
    val content: String,
)

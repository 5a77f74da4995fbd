package com.torlanix.core.model.promopopup

/**
 * Wire-level text content block.
 *
 * @property content Text content.
 */
data class TextBlock(val content: String)

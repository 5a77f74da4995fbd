/*
 * Click modifiers for list items, one with the ripple and two names for the same click without it.
 */
package com.torlanix.base.compose

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A list item's click, with the ripple. */
fun Modifier.clickableItem(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    clickable(enabled = enabled, onClick = onClick)

/**
 * A null interaction source and a null indication drop the ripple and any pressed feedback.
 */
fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, onClick = onClick)

/**
 * The same as noRippleClickable, under another name.
 */
fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier = noRippleClickable(onClick)

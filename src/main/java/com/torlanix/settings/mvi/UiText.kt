package com.torlanix.settings.mvi

import androidx.annotation.StringRes

/** A text of a row: a string resource with its format arguments, or a raw string. */
sealed interface UiText {
    data class Res(@StringRes val id: Int, val args: List<Any> = emptyList()) : UiText

    data class Raw(val value: String) : UiText
}

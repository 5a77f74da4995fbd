package com.torlanix.settings

/** The shop's referee setting as the settings screen reads it. */
data class AppRefereeProfile(val isRequireFriendColumn: Boolean, val isRequireLogin: Boolean) {
    /** A referee setting that needs no login can be read for a signed-out install. */
    fun isEnabled(): Boolean = !isRequireLogin
}

/** What a has-referee fetch did: nothing (the server refused), stored the binding, or found none to bind to. */
enum class FetchIsHasRefereeResult { NoOp, NavigateToBind, Updated }

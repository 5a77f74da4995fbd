package com.torlanix.core.analytics.debug

/** The hidden debug switch of a release build; this build has no way to open it. */
object SesameDoor {
    fun isEnabled(): Boolean = false
}

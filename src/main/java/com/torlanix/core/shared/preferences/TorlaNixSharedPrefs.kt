package com.torlanix.core.shared.preferences

import android.content.Context

class TorlaNixSharedPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.shared", Context.MODE_PRIVATE)

    /** The last CPDL (deferred deep link) message, for testing; empty when none came. */
    fun getCpdlMessage(): String = prefs.getString("com.torlanix.shared.cpdlMessage", null).orEmpty()
}

package com.torlanix.base.config.data

import android.content.Context

/** The referee (the store or staff member who referred the member) that this device keeps for a registration. */
class RefereeInfo(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var code: String = ""
        private set

    /** This referee with the code that the device keeps, or null when it keeps none. */
    fun load(): RefereeInfo? = prefs.getString(KEY_CODE, null)?.takeIf { it.isNotEmpty() }?.let { apply { code = it } }

    private companion object {
        const val PREFS_NAME = "com.torlanix.referee"
        const val KEY_CODE = "com.torlanix.referee.code"
    }
}

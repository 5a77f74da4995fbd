package com.torlanix.base.repo.sharedprefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's release outside Google Play: whether this build is one, the newest version name
 * published there ("a.b.c") and when it was published (seconds since the epoch).
 */
class NonGooglePlayPrefs private constructor(private val prefs: SharedPreferences) {

    fun isEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED, false)

    fun getLongValue(): Long = prefs.getLong(KEY_LONG, 0L)

    fun getStringValue(): String = prefs.getString(KEY_STRING, "") ?: ""

    companion object {
        const val PREFS_NAME = "com.torlanix.nongoogleplay"
        const val KEY_ENABLED = "com.torlanix.nongoogleplay.enabled"
        const val KEY_LONG = "com.torlanix.nongoogleplay.long"
        const val KEY_STRING = "com.torlanix.nongoogleplay.string"

        fun getInstance(context: Context) =
            NonGooglePlayPrefs(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
    }
}

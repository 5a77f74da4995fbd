package com.torlanix.settings

import android.content.Context

/** The app's settings, kept in preferences. */
class NySetting(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.setting", Context.MODE_PRIVATE)

    /** The key that binds the member to a referee. */
    fun setUPlusBindingKey(key: String) = prefs.edit().putString("uPlusBindingKey", key).apply()
}

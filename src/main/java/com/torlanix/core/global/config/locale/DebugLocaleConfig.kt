package com.torlanix.core.global.config.locale

import android.content.Context

/** The debug menu's locale override: a language and country used instead of the app's while enabled. */
class DebugLocaleConfig(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.locale.debug", Context.MODE_PRIVATE)

    fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean("enabled", enabled).apply()

    fun setLanguage(language: String) = prefs.edit().putString("language", language).apply()

    fun setCountry(country: String) = prefs.edit().putString("country", country).apply()
}

package com.torlanix.core.shared.preferences

import android.content.Context

/** The debug menu's design cloud (DC) settings: on or off, its open mode and its host. */
class QuasaTraDebugPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.quasatra.debug", Context.MODE_PRIVATE)

    fun setEnabled(enabled: Boolean) = prefs.edit().putBoolean("enabled", enabled).apply()

    fun getOpenMode(): String = prefs.getString("openMode", null) ?: "DEFAULT"

    fun setOpenMode(mode: String) = prefs.edit().putString("openMode", mode).apply()

    fun getHost(): String = prefs.getString("host", null) ?: "KERNEL_DEFAULT"

    fun setHost(host: String) = prefs.edit().putString("host", host).apply()
}

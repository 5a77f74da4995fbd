/*
 * Stores the promo popup enabled flag, the time it was last checked, and the config ETag in a
 * private SharedPreferences file. Getters read the stored value on each access, and setters write
 * in the background through apply.
 */
package com.torlanix.module.promopopup.data

import android.content.Context
import android.content.SharedPreferences

/** SharedPreferences store for the enabled flag, its last check time, and config ETag. */
class PromoPopupPrefs(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(KEY_PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Defaults to false, so the popup counts as disabled until a value is stored.
     */
    val isEnabled: Boolean get() = prefs.getBoolean(KEY_ENABLED, false)
    /**
     * 0L is returned when no check has been stored yet.
     */
    val enabledCheckedTime: Long get() = prefs.getLong(KEY_ENABLED_CHECKED_TIME, 0L)
    val configEtag: String? get() = prefs.getString(KEY_CONFIG_ETAG, null)

    fun setEnabled(value: Boolean) = prefs.edit().putBoolean(KEY_ENABLED, value).apply()
    fun setEnabledCheckedTime(value: Long) = prefs.edit().putLong(KEY_ENABLED_CHECKED_TIME, value).apply()
    /**
     * Passing null removes the key, so configEtag reads back as null.
     */
    fun setConfigEtag(value: String?) = prefs.edit().putString(KEY_CONFIG_ETAG, value).apply()

    companion object {
        private const val KEY_PREFS_NAME = "com.torlanix.module.promopopup.prefs"
        private const val KEY_ENABLED = "enabled"
        private const val KEY_ENABLED_CHECKED_TIME = "enabled_checked_time"
        private const val KEY_CONFIG_ETAG = "config_etag"
    }
}

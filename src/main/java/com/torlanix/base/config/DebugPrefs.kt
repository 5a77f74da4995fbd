/*
 * Writes two booleans to a private SharedPreferences file. apply() stores each one without waiting
 * for the write to finish.
 */
package com.torlanix.base.config

import android.content.Context

/** The debug menu's display switches. */
class DebugPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.debug", Context.MODE_PRIVATE)

    fun setShowCampaignEventsUrl(show: Boolean) = prefs.edit().putBoolean("showCampaignEventsUrl", show).apply()

    fun setShowSearchProvider(show: Boolean) = prefs.edit().putBoolean("showSearchProvider", show).apply()
}

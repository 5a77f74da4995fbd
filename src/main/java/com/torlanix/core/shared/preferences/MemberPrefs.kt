/*
 * Keeps one flag in a private preferences file, read and written under a single key by the two
 * methods.
 */
package com.torlanix.core.shared.preferences

import android.content.Context

/** Member preferences: whether the member-zone language map must be loaded again. */
class MemberPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.memberprefs", Context.MODE_PRIVATE)

    /**
     * Reads true until a value is stored, so the language is loaded when nothing has been saved
     * yet.
     */
    fun shouldUpdateVipMemberDisplayLanguage(): Boolean = prefs.getBoolean(KEY_UPDATE_LANGUAGE, true)

    fun setShouldUpdateVipMemberDisplayLanguage(shouldUpdate: Boolean) =
        prefs.edit().putBoolean(KEY_UPDATE_LANGUAGE, shouldUpdate).apply()

    private companion object {
        const val KEY_UPDATE_LANGUAGE = "com.torlanix.memberprefs.updateVipMemberDisplayLanguage"
    }
}

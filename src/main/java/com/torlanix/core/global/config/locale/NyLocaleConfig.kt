package com.torlanix.core.global.config.locale

import android.content.Context
import com.torlanix.core.global.config.NyConfigV2

/** The app's display language, kept in preferences; the shop's language until one is chosen. */
class NyLocaleConfig(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.locale", Context.MODE_PRIVATE)

    fun getLang(): String = prefs.getString(KEY_LANG, null) ?: NyConfigV2.getLanguage()

    private companion object {
        const val KEY_LANG = "com.torlanix.locale.lang"
    }
}

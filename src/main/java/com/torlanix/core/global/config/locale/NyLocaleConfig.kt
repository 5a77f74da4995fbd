package com.torlanix.core.global.config.locale

import android.content.Context
import com.torlanix.core.global.config.NyConfigV2

/** The app's language (a language tag), the shop's language until the member picks another. */
class NyLocaleConfig(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.locale", Context.MODE_PRIVATE)

    fun getLang(): String = prefs.getString(KEY_LANG, null) ?: NyConfigV2.getLanguage()

    fun setLang(lang: String) = prefs.edit().putString(KEY_LANG, lang).apply()

    private companion object {
        const val KEY_LANG = "com.torlanix.locale.lang"
    }
}

package com.torlanix.core.locale

import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.locale.NyLocaleConfig
import java.util.Locale

/** The shop's languages and their names. */
object LocaleUtils {
    /** The name of the language lang, written in the app's current language. */
    fun getLocaleDisplayName(config: NyLocaleConfig, lang: String): String =
        Locale.forLanguageTag(lang).getDisplayName(Locale.forLanguageTag(config.getLang()))

    fun getSupportedLocales(config: NyLocaleConfig): Collection<Locale> =
        NyConfigV2.getSupportedLanguages().map { Locale.forLanguageTag(it) }

    /** For each language of the shop, its name in each of the shop's languages (both by language tag). */
    fun getLanguageMap(config: NyLocaleConfig): Map<String, Map<String, String>> =
        NyConfigV2.getSupportedLanguages().associateWith { lang ->
            NyConfigV2.getSupportedLanguages().associateWith { Locale.forLanguageTag(lang).getDisplayName(Locale.forLanguageTag(it)) }
        }
}

/*
 * Backs a language switch screen. It exposes the available locale map and the current language as
 * LiveData, loaded from the locale config. On a real change it saves the new language, refreshes
 * request cookies and resets the cloud app's session. It also fetches the search config in
 * viewModelScope and saves it through the repo, and the nested Factory builds the view model with
 * that repo.
 */
package com.torlanix.switchlang

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.torlanix.base.retrofit.ApiErrorHandler
import com.torlanix.core.design.cloud.QuasaTraAppProvider
import com.torlanix.core.global.config.locale.NyLocaleConfig
import com.torlanix.core.locale.LocaleUtils
import com.torlanix.core.web.cookie.CookieHelper
import kotlinx.coroutines.launch

class SwitchLangViewModel(
    private val switchLangRepo: SwitchLangRepo,
) : ViewModel() {

    private val _locales = MutableLiveData<Map<String, Map<String, String>>>()
    val locales: LiveData<Map<String, Map<String, String>>> get() = _locales

    private val _lang = MutableLiveData<String>()
    val lang: LiveData<String> get() = _lang

    /**
     * The job is cancelled together with the view model. Any Throwable, cancellation included,
     * goes to ApiErrorHandler, and data is saved only when the code is exactly Success.
     */
    fun fetchSearchConfig(context: Context) {
        viewModelScope.launch {
            try {
                val response = switchLangRepo.fetchSearchConfig()
                if (response.code == "Success") {
                    switchLangRepo.saveSearchConfig(context, response.data)
                }
            } catch (e: Throwable) {
                ApiErrorHandler.handleError(e)
            }
        }
    }

    /**
     * Assigns LiveData values directly, so callers must be on the main thread.
     */
    fun loadCurrentLocale(context: Context) {
        val localeConfig = NyLocaleConfig(context)
        _locales.value = LocaleUtils.getLanguageMap( localeConfig)
        _lang.value = localeConfig.getLang()
    }

    fun switchLang(context: Context, newLang: String): Boolean {
        val localeConfig = NyLocaleConfig(context)
        // If newLang matches the stored language, nothing changes and false is returned. Otherwise
        // the language is stored first, so updateLang receives the value read back after setLang,
        // and the session reset comes last.
        if (newLang != localeConfig.getLang()) {
            localeConfig.setLang(newLang)
            CookieHelper.updateRequestHeaderCookies()
            QuasaTraAppProvider.getInstance().getCloudApp().appGlobal.updateLang( localeConfig.getLang())
            QuasaTraAppProvider.getInstance().getCloudApp().resetSession()
            _lang.value = newLang
            return true
        }
        return false
    }

    companion object {
        class Factory(
            private val switchLangRepo: SwitchLangRepo,
        ) : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The check passes for SwitchLangViewModel or any supertype of it; any other class
                // throws.
                if (modelClass.isAssignableFrom(SwitchLangViewModel::class.java)) {
                    return SwitchLangViewModel(switchLangRepo) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}

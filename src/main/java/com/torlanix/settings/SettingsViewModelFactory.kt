package com.torlanix.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.locale.NyLocaleConfig

class SettingsViewModelFactory(
    appContext: Context,
) : ViewModelProvider.Factory {

    /**
     * These are created once per factory and shared by every ViewModel this factory creates.
     */
    private val nySetting = NySetting(appContext)
    private val settingsConfig = SettingsConfig(appContext, nySetting)
    private val settingsRepo = SettingsRepo(nySetting, settingsConfig, NyLocaleConfig(appContext))
    private val settingsRowMapper = SettingsRowMapper()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // isAssignableFrom also matches supertypes of SettingsViewModel, so asking for one
            // returns a SettingsViewModel. Any other class throws, and the version name is read
            // anew on each call.
            modelClass.isAssignableFrom(SettingsViewModel::class.java) ->
                SettingsViewModel(
                    settingsRepo = settingsRepo,
                    rowMapper = settingsRowMapper,
                    config = settingsConfig,
                    versionName = NyConfigV2.settingsViewModelConfig(),
                ) as T
            else -> {
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }
}

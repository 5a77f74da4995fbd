package com.torlanix.settings.mvi

/**
 * One-off events for the settings screen, covering navigation targets, toasts and dialogs, which
 * are kept outside SettingsUiState so they are not held as persistent state.
 */
sealed interface SettingsSideEffect {

    object NavigateToPrivacy : SettingsSideEffect

    object NavigateToServiceAnnouncement : SettingsSideEffect

    object NavigateToLicenses : SettingsSideEffect

    object NavigateToRateUs : SettingsSideEffect

    /**
     * isShowEmployee is handed to the referee destination as given.
     */
    data class NavigateToAppReferee(val isShowEmployee: Boolean) : SettingsSideEffect

    object NavigateToLoginForNotification : SettingsSideEffect

    object NavigateToLoginForReferee : SettingsSideEffect

    object NavigateToSwitchNotificationLang : SettingsSideEffect

    object ShowCleanCacheToast : SettingsSideEffect

    object ShowUpdateAppDialog : SettingsSideEffect

    object ShowUpdateFailToast : SettingsSideEffect

    object ShowNoUpdateDialog : SettingsSideEffect

    /**
     * message defaults to null when no text accompanies the error.
     */
    data class ShowError(val message: String? = null) : SettingsSideEffect
}

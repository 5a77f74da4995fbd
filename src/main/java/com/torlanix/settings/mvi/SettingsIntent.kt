/*
 * Actions the settings screen can report, from loading and refresh to row clicks and dialog
 * responses; click intents carry the ToggleType or LinkType of the tapped row.
 */
package com.torlanix.settings.mvi

sealed interface SettingsIntent {

    object Load : SettingsIntent

    object Refresh : SettingsIntent

    data class ToggleClicked(val type: ToggleType) : SettingsIntent

    data class LinkClicked(val type: LinkType) : SettingsIntent

    object NotificationLangClicked : SettingsIntent

    object ReturnedFromLoginForNotification : SettingsIntent

    /**
     * Carries whether the user is logged in after returning from the referee login flow.
     */
    data class RefereeReturnedFromLogin(val isLoggedIn: Boolean) : SettingsIntent

    object DismissSmsDialog : SettingsIntent

    object ConfirmSmsOff : SettingsIntent
}

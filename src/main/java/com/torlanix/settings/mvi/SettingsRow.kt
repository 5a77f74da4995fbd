/*
 * Models each kind of row the settings list shows as a sealed hierarchy, so a when over
 * SettingsRow can cover every variant without an else branch. All variants expose the key declared
 * on the interface, while toggles and links also carry their enum type so a tap can become the
 * matching intent.
 */
package com.torlanix.settings.mvi

sealed interface SettingsRow {
    val key: String

    data class SectionHeader(
        override val key: String,
        val title: UiText,
    ) : SettingsRow

    data class Toggle(
        override val key: String,
        val type: ToggleType,
        val title: UiText,
        val description: UiText,
        val checked: Boolean,
        val enabled: Boolean,
    ) : SettingsRow

    data class NormalText(
        override val key: String,
        val title: UiText,
        val description: UiText,
    ) : SettingsRow

    /**
     * Takes a ready display string rather than UiText for the current language.
     */
    data class NotificationLang(
        override val key: String,
        val currentLangDisplay: String,
    ) : SettingsRow

    /**
     * description defaults to null, so a link may have only a title.
     */
    data class Link(
        override val key: String,
        val type: LinkType,
        val title: UiText,
        val description: UiText? = null,
    ) : SettingsRow

    data class Divider(override val key: String) : SettingsRow
}

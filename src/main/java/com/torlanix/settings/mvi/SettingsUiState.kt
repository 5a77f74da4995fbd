/*
 * Screen state: the rows, SMS dialog visibility, and an optional referee description.
 */
package com.torlanix.settings.mvi

data class SettingsUiState(
    val rows: List<SettingsRow> = emptyList(),
    val smsConfirmDialogVisible: Boolean = false,
    val refereeOfflineDescription: UiText? = null,
)

/*
 * Either the popup is hidden, or one campaign shows with its content.
 */
package com.torlanix.core.model.promopopup

sealed class PromoPopupUiState {
    object Hidden : PromoPopupUiState()
    data class Show(
        val campaign: Campaign,
        val content: Content
    ) : PromoPopupUiState()
}

/*
 * Sealed result of a password status check, so a when over it can cover every case.
 */
package com.torlanix.memberzone.custom.usecase

sealed interface PasswordStatusResult {
    data object PasswordNotSet : PasswordStatusResult
    /**
     * Only this case carries data, the country code and phone number for the reset page.
     */
    data class GoToResetPasswordPage(
        val countryCode: String,
        val phoneNumber: String,
    ) : PasswordStatusResult

    data object ApiError : PasswordStatusResult
}

/*
 * Suspending calls to fetch password status and verify a recaptcha token.
 */
package com.torlanix.memberzone.custom.usecase

interface ResetPasswordUseCase {

    suspend fun getPasswordStatus(): PasswordStatusResult

    suspend fun verifyRecaptcha(recaptchaToken: String): ExpressVerifyResult
}

package com.torlanix.memberzone.custom.usecase

/**
 * Logs out the current member.
 */
interface LogoutUseCase {
    /**
     * Suspending, so call it from a coroutine or another suspend function.
     */
    suspend fun logout(): LogoutResult
}

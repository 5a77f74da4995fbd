package com.torlanix.memberzone.custom.usecase

/**
 * Result of [LogoutUseCase.logout].
 */
sealed interface LogoutResult {
    /**
     * This is the only outcome, so an exhaustive when needs just this branch.
     */
    data object Done : LogoutResult
}

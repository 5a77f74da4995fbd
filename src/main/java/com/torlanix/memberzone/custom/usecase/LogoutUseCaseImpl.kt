/*
 * Logout use case that makes one repository call and always reports completion.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.memberzone.custom.CustomMemberZoneRepo

class LogoutUseCaseImpl(private val repo: CustomMemberZoneRepo) : LogoutUseCase {
    override suspend fun logout(): LogoutResult {
        // Any exception from this call is caught and discarded, so logout never fails.
        runCatching { repo.fetchLoginString() }
        return LogoutResult.Done
    }
}

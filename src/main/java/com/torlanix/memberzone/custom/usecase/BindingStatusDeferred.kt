/*
 * Returns the account binding status from the repository held by LoadMemberZoneUseCaseImpl,
 * unchanged.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.data.model.memberzone.AccountBindingStatus

internal class BindingStatusDeferred(
    private val impl: LoadMemberZoneUseCaseImpl,
) {

    suspend fun load(): AccountBindingStatus {
        return impl.repo.fetchAccountBindingStatus()
    }
}

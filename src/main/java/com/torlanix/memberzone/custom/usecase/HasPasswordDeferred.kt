package com.torlanix.memberzone.custom.usecase

import com.torlanix.data.model.login.HasPasswordResponse

internal class HasPasswordDeferred(
    private val impl: LoadMemberZoneUseCaseImpl,
) {

    /**
     * No caching: every call queries the repository again.
     */
    suspend fun load(): HasPasswordResponse {
        return impl.repo.checkHasPasswordDisplaySetting()
    }
}

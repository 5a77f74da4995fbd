/*
 * Returns the repository's password display setting check unchanged, including a null response.
 */
package com.torlanix.memberzone.custom.usecase

import com.torlanix.data.model.login.LoginFlowResponse

internal class HasPasswordDeferred(
    private val impl: LoadMemberZoneUseCaseImpl,
) {

    suspend fun load(): LoginFlowResponse? {
        return impl.repo.checkHasPasswordDisplaySetting()
    }
}

/*
 * Wraps the two LoginApiClient calls that the register screen needs, using the current shop and
 * member ids. Both unwrap the response with bodyOrThrow, so a failed call comes out as an
 * exception, which the view model's runCatching turns into null.
 */
package com.torlanix.module.login.register

import com.torlanix.base.api.LoginApiClient
import com.torlanix.core.global.config.NyConfigV2
import com.torlanix.core.global.config.member.MemberStorage
import com.torlanix.data.model.login.LoginApiResponse
import com.torlanix.data.model.login.LoginResult
import com.torlanix.data.model.login.RegisterRequest
import com.torlanix.data.model.login.RegistrationSettingMember
import com.torlanix.retrofit.bodyOrThrow

class LoginRegisterRepo {
    /** The shop's registration setting for the member logged in, or for a new one. */
    suspend fun getRegistrationSettingMember(): RegistrationSettingMember? =
        LoginApiClient.getRegistrationSettingMember(NyConfigV2.getShopId(), MemberStorage.getMemberId()).bodyOrThrow().data

    /**
     * This returns the whole response, not just its data, so the caller can branch on returnCode
     * and message.
     */
    suspend fun register(request: RegisterRequest): LoginApiResponse<LoginResult> = LoginApiClient.register(request).bodyOrThrow()
}

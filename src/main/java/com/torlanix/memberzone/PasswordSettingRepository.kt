package com.torlanix.memberzone

import com.torlanix.base.api.LoginApiClient
import com.torlanix.data.model.login.PasswordSetting
import com.torlanix.retrofit.bodyOrThrow

/** The shop's password rules. */
class PasswordSettingRepository {
    suspend fun getPasswordSetting(shopId: Int): PasswordSetting =
        checkNotNull(LoginApiClient.getPasswordSetting(shopId).bodyOrThrow().data) { "No password setting" }
}

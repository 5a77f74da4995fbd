package com.torlanix.module.login.helpers

import com.torlanix.data.model.login.RegistrationSettingMember

/** The registration setting last fetched for the member who is registering. */
object RegisterMustFillInfoHolder {
    private var registrationSettingMember: RegistrationSettingMember? = null

    fun getRegistrationSettingMember(): RegistrationSettingMember? = registrationSettingMember

    fun setRegistrationSettingMember(setting: RegistrationSettingMember?) {
        registrationSettingMember = setting
    }
}

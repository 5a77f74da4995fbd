package com.torlanix.memberzone.v2

import com.torlanix.data.model.login.RegistrationSettingMember

object MemberUtils {
    /** Whether the shop's opt-ins start agreed; with no registration setting they do not. */
    fun isDefaultOptIn(setting: RegistrationSettingMember?): Boolean = setting?.registrationSettingEntity?.isDefaultOptIn == true
}

package com.torlanix.data.model.login

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The shop's registration setting as it applies to one member: the opt-in setting, and the required fields the member has not filled. */
@Parcelize
data class RegistrationSettingMember(
    val registrationSettingEntity: RegistrationSettingEntity?,
    val missingRequiredFields: List<String>?,
) : Parcelable

/** Whether the opt-ins are asked one by one, and whether they start agreed. */
@Parcelize
data class RegistrationSettingEntity(val isEnableOptInSplit: Boolean, val isDefaultOptIn: Boolean) : Parcelable

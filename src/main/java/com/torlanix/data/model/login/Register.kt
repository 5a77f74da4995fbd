package com.torlanix.data.model.login

/** A registration, or a password set for a phone, as the register screen sends it. */
data class RegisterRequest(
    val shopId: Int,
    val cellPhone: String,
    val countryProfileId: Int,
    val countryCode: String,
    val password: String,
    val isNeedOptIn: Boolean,
    val isSaleNotify: Boolean,
    val isSubscription: Boolean,
    val isEdm: Boolean,
    val isGlobal: Boolean,
    val isDataAnalysis: Boolean,
    val isOpenFlow: Boolean,
    val isFromPasswordSetting: Boolean,
    val isVerifyStage: Boolean,
    val isLoginFlow: Boolean,
    val isOtp: Boolean,
    val refereeCode: String?,
)

/** The member that a registration logs in. */
data class LoginResult(val memberId: Long, val memberCode: String)

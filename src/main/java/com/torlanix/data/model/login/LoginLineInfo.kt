package com.torlanix.data.model.login

/** The shop's LINE official account channel, which the LINE login signs in to. */
data class LoginLineInfo(val returnCode: String? = null, val data: LoginLineInfoData? = null)

data class LoginLineInfoData(val loginChannelId: String? = null)

/** The answer of an express (OTP) password reset request. */
data class ExpressResetPasswordResponse(val returnCode: String? = null, val message: String? = null)

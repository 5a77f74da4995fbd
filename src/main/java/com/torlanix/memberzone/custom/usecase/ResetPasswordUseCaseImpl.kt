package com.torlanix.memberzone.custom.usecase

import com.torlanix.data.ReturnCodeType
import com.torlanix.data.model.login.hasPassword
import com.torlanix.memberzone.custom.CustomMemberZoneRepo
import com.torlanix.sidebar.helper.MemberHelper

class ResetPasswordUseCaseImpl(
    private val repo: CustomMemberZoneRepo,
    private val memberHelper: MemberHelper,
) : ResetPasswordUseCase {

    /** A member with a password changes it after verifying the phone; without one, it is not set. */
    override suspend fun getPasswordStatus(): PasswordStatusResult {
        val response = repo.checkHasPasswordDisplaySetting() ?: return PasswordStatusResult.ApiError
        val hasPassword = response.data?.hasPassword ?: return PasswordStatusResult.ApiError
        return if (hasPassword) {
            PasswordStatusResult.GoToResetPasswordPage(memberHelper.memberCountryCode, memberHelper.memberPhoneNumber)
        } else {
            PasswordStatusResult.PasswordNotSet
        }
    }

    /** Asks for an OTP to the member's phone to set a password; the checksum page takes it. */
    override suspend fun verifyRecaptcha(recaptchaToken: String): ExpressVerifyResult {
        val response = try {
            repo.createExpressMemberResetPasswordRequest(
                memberHelper.memberCountryCode,
                memberHelper.memberCountryProfileId.toIntOrNull(),
                memberHelper.memberPhoneNumber,
                recaptchaToken,
            )
        } catch (e: Exception) {
            null
        }
        return if (response?.returnCode == ReturnCodeType.API0001.toString()) {
            ExpressVerifyResult.GoToChecksumPage
        } else {
            ExpressVerifyResult.Failed(response?.message.orEmpty())
        }
    }
}

/*
 * Defines a login screen as a view/presenter pair: View lists what the screen can display, from
 * progress, dialogs and captcha to phone verification and layout templates, while Presenter lists
 * the user actions and login calls that drive it. Neither interface holds a reference to the
 * other, so implementations must connect them.
 */
package com.torlanix.module.login.main

import com.torlanix.base.config.data.RefereeInfo
import com.torlanix.base.data.enumator.LoginChecksumVerifyType
import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.layout.LayoutTemplateData
import com.torlanix.data.model.login.MemberAuthenticationSettingResponse
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot
import com.torlanix.module.login.config.LoginStatus
import com.torlanix.module.login.puzzlecaptcha.PuzzleCaptchaData

interface LoginMainContract {
    interface View {

        fun setChecksumVerifyType(verifyType: LoginChecksumVerifyType)

        fun showMessage(message:String)

        fun setLoginType(type: LoginType)

        fun openWebUrl(url: String)

        /**
         * Kotlin forbids overrides from redeclaring a default value, so every implementation
         * inherits this default for msg.
         */
        fun showPhoneNumberErrorView(msg: String = "")

        fun setProgressVisible(show: Boolean)

        fun showLoginView()

        fun showRegisterView()

        fun finishView()

        /**
         * Callers may omit channelId; overrides keep this inherited default.
         */
        fun setupLineLogin(
            channelId: String = ""
        )

        fun showPuzzleCaptcha(puzzleCaptchaData: PuzzleCaptchaData)

        /**
         * refereeInfo is nullable here and in the other login-status methods, so implementations
         * must handle its absence.
         */
        fun showLoginResult(message: String, loginStatus: LoginStatus, refereeInfo: RefereeInfo?)

        fun setRegisterMode(isRegister: Boolean)

        fun setSubmitEnabled(enabled: Boolean)

        fun setLayoutVisible(visible: Boolean)

        /**
         * All nine arguments are required, with no defaults.
         */
        fun showPhoneVerification(
            countryCode: String,
            aliasCode: String,
            countryProfileId: Int,
            phoneNumber: String,
            verifyType: LoginChecksumVerifyType,
            fromResetFlow: Boolean,
            isSmsOutOfLimit: Boolean,
            token: String,
            isOpenFlow: Boolean,
        )

        fun showLayoutTemplate(layoutTemplateData: LayoutTemplateData)

        fun showRegisterSuccess()

        fun showErrorDialog(errorMessage: String)

        fun setThirdPartyBound(thirdPartyBound: Boolean)

        /**
         * A null setting can reach the view, so implementations must accept it.
         */
        fun setAuthenticationSetting(setting: MemberAuthenticationSettingResponse?)

        fun showRegisterWithToken(token: String)

        fun setThirdPartyRegister(thirdPartyRegister: Boolean)

        fun showPhoneNumberInput(
            countryCode: String,
            aliasCode: String,
            countryProfileId: Int,
            phoneNumber: String
        )

        fun showLoginStatus(loginStatus: LoginStatus, refereeInfo: RefereeInfo?)

        fun showThirdPartyAuthInfo(thirdPartyAuthInfoRoot: ThirdPartyAuthInfoRoot)

        fun showMainPage()

        fun showThirdPartyErrorDialog(message: String, thirdPartyUrl: String?)

        fun showLoginFailedDialog(loginStatus: LoginStatus, refereeInfo: RefereeInfo?)
    }
    interface Presenter{
        fun onPuzzleCaptchaVerified(data: PuzzleCaptchaData)

        /**
         * Unlike loginWithToken, this takes the LoginType explicitly.
         */
        fun loginWithTypeAndToken(loginType: LoginType, token: String, refereeInfo: RefereeInfo?)

        fun loginWithToken(token: String, refereeInfo: RefereeInfo?)

        fun onLoginButtonClick()

        fun loginWithReferee(refereeInfo: RefereeInfo?)

        fun onLoginClick()

        fun onRegisterClick()

        /**
         * Takes no arguments, so any starting state must come from the implementation's
         * constructor or fields.
         */
        fun init()
    }
}

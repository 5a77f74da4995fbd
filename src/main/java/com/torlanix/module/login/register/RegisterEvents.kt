package com.torlanix.module.login.register

import com.torlanix.core.model.login.LoginType
import com.torlanix.data.model.login.LoginResult

/** A dialog that the register screen shows, with its message. */
sealed class RegisterDialogEvent(private val message: String) {
    fun message() = message

    /** The password breaks a rule. */
    class InputError(message: String) : RegisterDialogEvent(message)

    /** The phone already has a password: the member logs in instead. */
    class BackToMainPage(message: String) : RegisterDialogEvent(message)

    class SystemError(message: String) : RegisterDialogEvent(message)

    /** The phone that the member binds already has a password. */
    class BindPhoneAlreadyComplete(message: String) : RegisterDialogEvent(message)
}

/** Where the register screen goes once the password is set. */
sealed class RegisterNavEvent {
    object BindPhoneSuccess : RegisterNavEvent()

    object OTPRegisterSuccess : RegisterNavEvent()

    object MemberZoneSuccess : RegisterNavEvent()

    class DoAfterLogin(private val loginResult: LoginResult, private val loginType: LoginType) : RegisterNavEvent() {
        fun loginResult() = loginResult

        fun loginType() = loginType
    }
}

sealed class RegisterOptInEvent {
    /** The opt-in check boxes show, all checked or not. */
    class ShowCheckBox(private val isChecked: Boolean) : RegisterOptInEvent() {
        fun isChecked() = isChecked
    }
}

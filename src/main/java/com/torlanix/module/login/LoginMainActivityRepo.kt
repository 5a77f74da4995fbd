package com.torlanix.module.login

import com.torlanix.core.shared.preferences.login.LoginPhoneShareprefs

/** What the login flow keeps beyond its screens. */
class LoginMainActivityRepo(private val prefs: LoginPhoneShareprefs) {
    fun setBindLineAfterRegister(bind: Boolean) = prefs.setBindLineAfterRegister(bind)
}

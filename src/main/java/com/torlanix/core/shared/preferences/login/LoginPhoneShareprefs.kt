package com.torlanix.core.shared.preferences.login

import android.content.Context

/** What the login flow keeps between its screens and runs: the phone it went through, and whether LINE is to be bound after it. */
class LoginPhoneShareprefs(context: Context) {
    private val prefs = context.getSharedPreferences("com.torlanix.login.phone", Context.MODE_PRIVATE)

    fun setCountryCode(countryCode: String) = prefs.edit().putString("countryCode", countryCode).apply()

    fun setPhoneNumber(phoneNumber: String) = prefs.edit().putString("phoneNumber", phoneNumber).apply()

    fun setBindLineAfterRegister(bind: Boolean) = prefs.edit().putBoolean("bindLineAfterRegister", bind).apply()
}

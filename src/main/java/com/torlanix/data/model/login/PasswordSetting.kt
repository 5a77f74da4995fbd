package com.torlanix.data.model.login

/** The shop's password rules: the length range and what each other rule asks, as the member reads it. */
data class PasswordSetting(val minLength: Int, val maxLength: Int, val rules: List<String>?)

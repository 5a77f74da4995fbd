package com.torlanix.module.promopopup.domain

/** Whether a member is signed in, read at each evaluation. */
fun interface LoginStatusProvider {
    fun isLoggedIn(): Boolean
}

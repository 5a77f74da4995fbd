package com.torlanix.core.login

import com.torlanix.core.global.config.member.MemberStorage

/** Whether a member is signed in: the login flow keeps the member's code, and signing out clears it. */
object LoginStatusHelper {
    fun isLoggedIn(): Boolean = MemberStorage.getMemberCode().isNotEmpty()
}

package com.torlanix.core.login

import com.torlanix.core.global.config.member.MemberStorage

object LoginStatusHelper {
    /** A member is signed in while MemberStorage holds a member code. */
    fun isLoggedIn(): Boolean = MemberStorage.getMemberCode().isNotEmpty()
}

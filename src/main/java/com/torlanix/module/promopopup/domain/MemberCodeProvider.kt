package com.torlanix.module.promopopup.domain

/** The signed-in member's code; blank for a guest. */
fun interface MemberCodeProvider {
    fun getMemberCode(): String
}

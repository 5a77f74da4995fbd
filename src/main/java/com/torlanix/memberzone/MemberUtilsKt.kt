package com.torlanix.memberzone

object MemberUtilsKt {
    /** The member's name; with info security on, every character but the first and last is masked. */
    fun getFullName(isInfoSecurity: Boolean, name: String): String = when {
        !isInfoSecurity -> name
        name.length <= 1 -> name
        name.length == 2 -> name.first() + "*"
        else -> name.first() + "*".repeat(name.length - 2) + name.last()
    }
}

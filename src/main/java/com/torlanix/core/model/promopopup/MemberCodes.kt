package com.torlanix.core.model.promopopup

/**
 * "Not logged in" is represented by a blank `memberCode`.
 */
object MemberCodes {
    /** True when the supplied memberCode means "guest / not logged in". */
    fun isGuest(memberCode: String): Boolean = memberCode.isBlank()
}

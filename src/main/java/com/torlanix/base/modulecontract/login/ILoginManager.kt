package com.torlanix.base.modulecontract.login

/** The login module's session of the signed-in member. */
interface ILoginManager {
    fun isThirdPartyLogin(): Boolean
    fun logout()
}

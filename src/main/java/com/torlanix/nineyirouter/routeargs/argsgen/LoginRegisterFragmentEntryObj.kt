/*
 * Ties the login register screen's route key to LoginRegisterFragmentArgs; both getters return
 * fixed values.
 */
package com.torlanix.nineyirouter.routeargs.argsgen

import com.torlanix.nineyirouter.RouteEntry

import kotlin.reflect.KClass

object LoginRegisterFragmentEntryObj : RouteEntry {
    override val argsClass: KClass<*>
        get() = LoginRegisterFragmentArgs::class
    override val key: String
        get() = "com.torlanix.module.login.LoginRegisterFragment"
}

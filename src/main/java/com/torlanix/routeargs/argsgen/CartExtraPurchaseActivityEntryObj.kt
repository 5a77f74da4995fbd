package com.torlanix.routeargs.argsgen

import com.torlanix.nineyirouter.RouteEntry

import kotlin.reflect.KClass

/** The cart extra purchase screen's entry; the screen and its args are not in this code. */
object CartExtraPurchaseActivityEntryObj : RouteEntry {
    override val argsClass: KClass<*>
        get() = Any::class
    override val key: String
        get() = "com.torlanix.base.router.args.CartExtraPurchaseActivity"
}

/*
 * Route entry giving MainActivityArgs as argsClass for the MainActivity key; both getters return
 * constants, computed on each read.
 */
package com.torlanix.routeargs.argsgen

import com.torlanix.base.router.args.MainActivityArgs
import com.torlanix.nineyirouter.RouteEntry

import kotlin.reflect.KClass

object MainActivityEntryObj : RouteEntry {
    override val argsClass: KClass<*>
        get() = MainActivityArgs::class
    override val key: String
        get() = "com.torlanix.base.router.args.MainActivity"
}

/*
 * Route entry pairing the literal LocationRefereeListFragment key with
 * LocationRefereeListFragmentArgs as its argsClass; renaming the class leaves the key unchanged.
 */
package com.torlanix.routeargs.argsgen

import com.torlanix.base.router.args.LocationRefereeListFragmentArgs
import com.torlanix.nineyirouter.RouteEntry

import kotlin.reflect.KClass

object LocationRefereeListFragmentEntryObj : RouteEntry {
    override val argsClass: KClass<*>
        get() = LocationRefereeListFragmentArgs::class
    override val key: String
        get() = "com.torlanix.base.router.args.LocationRefereeListFragment"
}

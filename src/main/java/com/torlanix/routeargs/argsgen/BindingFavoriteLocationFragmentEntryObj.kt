/*
 * Route entry that pairs this literal key string with BindingFavoriteLocationFragmentArgs as its
 * argument class; both getters return constants on every read.
 */
package com.torlanix.routeargs.argsgen

import com.torlanix.base.router.args.BindingFavoriteLocationFragmentArgs
import com.torlanix.nineyirouter.RouteEntry

import kotlin.reflect.KClass

object BindingFavoriteLocationFragmentEntryObj : RouteEntry {
    override val argsClass: KClass<*>
        get() = BindingFavoriteLocationFragmentArgs::class
    override val key: String
        get() = "com.torlanix.base.router.args.BindingFavoriteLocationFragment"
}

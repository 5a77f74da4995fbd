/*
 * Route entry pairing the MemberLevelWebFragment key string with MemberLevelWebFragmentArgs as
 * argsClass; the key is a literal, not derived from the class.
 */
package com.torlanix.routeargs.argsgen

import com.torlanix.base.router.args.MemberLevelWebFragmentArgs
import com.torlanix.nineyirouter.RouteEntry

import kotlin.reflect.KClass

object MemberLevelWebFragmentEntryObj : RouteEntry {
    override val argsClass: KClass<*>
        get() = MemberLevelWebFragmentArgs::class
    override val key: String
        get() = "com.torlanix.base.router.args.MemberLevelWebFragment"
}

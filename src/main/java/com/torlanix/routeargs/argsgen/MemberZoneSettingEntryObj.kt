package com.torlanix.routeargs.argsgen

import android.os.Bundle
import com.torlanix.nineyirouter.RouteEntry

import kotlin.reflect.KClass

/** The settings screen; this key string is the one that NyRouteDestinations.memberZoneSetting() builds. */
object MemberZoneSettingEntryObj : RouteEntry {
    override val argsClass: KClass<*>
        get() = Bundle::class
    override val key: String
        get() = "com.torlanix.base.router.args.MemberZoneSetting"
}

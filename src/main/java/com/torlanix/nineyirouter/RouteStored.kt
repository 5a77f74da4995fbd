package com.torlanix.nineyirouter

import kotlin.reflect.KClass

/** One registered route: the module that declares it, its key and the screen's class name. */
data class RouteStored(val packageName: String, val key: String, val className: String)

/** The entry object of a route: its key and the class of its args. */
interface RouteEntry {
    val argsClass: KClass<*>
    val key: String
}

/** A module's list of routes, handed to [NyRouter.init] at start. */
abstract class CustomRouteAtlas {
    abstract fun getRoutes(): List<RouteStored>
}

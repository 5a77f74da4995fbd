package com.torlanix.nineyirouter

import android.content.Context
import kotlin.reflect.KClass

/**
 * One registered route: the module that declares it, its key, the screen's class name and the
 * class names of the interceptors that run before it opens.
 */
data class RouteStored(
    val packageName: String,
    val key: String,
    val className: String,
    val interceptorKeys: List<String> = emptyList(),
)

/** The entry object of a route: its key, the class of its args and its interceptors' class names. */
interface RouteEntry {
    val argsClass: KClass<*>
    val key: String
    val interceptorKeys: List<String>
        get() = emptyList()
}

/** Runs before its route opens; returns true when it took the navigation over, so the route does not open. */
interface RouteInterceptor {
    fun intercept(context: Context?, route: RouteMeta): Boolean
}

/** A module's list of routes, handed to [NyRouter.init] at start. */
abstract class CustomRouteAtlas {
    abstract fun getRoutes(): List<RouteStored>
}

package com.torlanix.nineyirouter

import android.content.Context
import androidx.annotation.StringRes

/**
 * The app's router: screens are registered under route keys at start, and a route is built by key
 * (or by a string resource that holds the key), then navigated.
 */
object NyRouter {
    private val routes = mutableMapOf<String, RouteStored>()
    private lateinit var appContext: Context

    /** Called by the app at start with the routes of every atlas; later calls add to them. */
    fun init(context: Context, stored: List<RouteStored>) {
        appContext = context.applicationContext
        stored.forEach { routes[it.key] = it }
    }

    fun createRoute(packageName: String, block: RouteCreator.() -> Unit): List<RouteStored> =
        RouteCreator(packageName).apply(block).routes

    fun build(key: String): RouteMeta = RouteMeta(key)

    fun build(@StringRes keyRes: Int): RouteMeta = build(appContext.getString(keyRes))

    /** The screen class registered for key, or null when none is registered (or it is not in the app). */
    internal fun screenOf(key: String): Class<*>? =
        routes[key]?.let { runCatching { Class.forName(it.className) }.getOrNull() }

    /** Runs the route's interceptors, each made from its class name, until one takes the navigation over. */
    internal fun intercepted(route: RouteMeta, context: Context?): Boolean =
        routes[route.key]?.interceptorKeys.orEmpty().any {
            (Class.forName(it).getDeclaredConstructor().newInstance() as RouteInterceptor).intercept(context, route)
        }
}

/** Collects the routes of one module: each screen's class name with its entry object. */
class RouteCreator internal constructor(private val packageName: String) {
    internal val routes = mutableListOf<RouteStored>()

    fun nyactivity(block: RouteCreator.() -> Unit) = block()

    fun register(className: String, entry: RouteEntry) {
        routes += RouteStored(packageName, entry.key, className, entry.interceptorKeys)
    }
}

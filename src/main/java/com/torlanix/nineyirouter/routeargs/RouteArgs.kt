package com.torlanix.nineyirouter.routeargs

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/** Args of a route: they travel to the screen as the Bundle that [toBundle] makes. */
interface RouteDeclareArgs {
    fun toBundle(): Bundle
}

/** Puts one arg under key; a null value puts nothing. */
fun <T> Class<T>.putRouteArg(bundle: Bundle, value: T?, key: String) {
    if (value != null) bundle.putAll(bundleOf(key to value))
}

/** The arg under key, or null when the bundle holds none. */
@Suppress("DEPRECATION", "UNCHECKED_CAST", "UNUSED_PARAMETER")
fun <T> Bundle.getRouteArg(type: Class<T>, key: String): T? = get(key) as T?

/** The screen's args, made by the args class's static fromBundle from the Activity's intent extras. */
inline fun <reified T : Any> Activity.routeArgs(): Lazy<T> = lazy {
    argsFromBundle(T::class.java, checkNotNull(intent?.extras) { "Activity $this has null extras" })
}

/** The screen's args, made by the args class's static fromBundle from the Fragment's arguments. */
inline fun <reified T : Any> Fragment.routeArgs(): Lazy<T> = lazy { argsFromBundle(T::class.java, requireArguments()) }

fun <T> argsFromBundle(type: Class<T>, bundle: Bundle): T =
    type.cast(type.getMethod("fromBundle", Bundle::class.java).invoke(null, bundle))

package com.torlanix.nineyirouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** A route to the screen registered under [key], with its [info]. */
class RouteMeta internal constructor(val key: String) {
    val info = RouteInfo()

    fun withInfo(block: RouteInfo.() -> Unit): RouteMeta = apply { info.block() }

    /**
     * Starts the registered Activity by Intent with the extras, or places the registered Fragment,
     * with the extras as its arguments, in the container of the calling Activity. Returns this
     * route, or null (and says why in the log) when nothing was opened.
     */
    fun navigate(context: Context?): RouteMeta? {
        Log.i(TAG, "Navigate $key ${info.extras}")
        val screen = NyRouter.screenOf(key)
        return when {
            screen == null -> null.also { Log.w(TAG, "No screen is registered for key $key") }
            NyRouter.intercepted(this, context) -> null.also { Log.i(TAG, "Intercepted $key") }
            Activity::class.java.isAssignableFrom(screen) && context != null -> apply { startActivity(context, screen) }
            Fragment::class.java.isAssignableFrom(screen) && context is FragmentActivity ->
                apply { placeFragment(context, screen) }
            else -> null.also { Log.w(TAG, "Cannot open ${screen.name} for key $key from $context") }
        }
    }

    private fun startActivity(context: Context, screen: Class<*>) {
        val navigator = info.activityNavigator
        val intent = Intent(context, screen).putExtras(info.extras).addFlags(navigator.flags)
        val requestCode = info.requestCode
        if (context is Activity && requestCode != null) {
            @Suppress("DEPRECATION")
            context.startActivityForResult(intent, requestCode)
        } else {
            context.startActivity(intent)
        }
        val transition = navigator.transition
        if (context is Activity && transition != null) {
            @Suppress("DEPRECATION")
            context.overridePendingTransition(transition.first, transition.second)
        }
    }

    private fun placeFragment(activity: FragmentActivity, screen: Class<*>) {
        val manager = activity.supportFragmentManager
        val fragment = manager.fragmentFactory.instantiate(activity.classLoader, screen.name)
        fragment.arguments = info.extras
        manager.beginTransaction().apply {
            replace(info.fragmentNavigator.container, fragment)
            if (info.fragmentNavigator.toBackStack) addToBackStack(key)
        }.commit()
    }

    private companion object {
        const val TAG = "NyRouter"
    }
}

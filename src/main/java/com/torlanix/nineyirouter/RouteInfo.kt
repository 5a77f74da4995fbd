package com.torlanix.nineyirouter

import android.os.Bundle
import com.torlanix.nineyirouter.navigator.ActivityNavigator
import com.torlanix.nineyirouter.navigator.FragmentNavigator

/** What a route carries besides its key: the args as extras, and how an Activity or a Fragment opens. */
class RouteInfo {
    val extras = Bundle()
    internal var requestCode: Int? = null
    internal val activityNavigator = ActivityNavigator()
    internal val fragmentNavigator = FragmentNavigator()

    fun putExtras(bundle: Bundle) = extras.putAll(bundle)

    /** An Activity route started from an Activity then reports its result under this code. */
    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun activity(block: ActivityNavigator.() -> Unit) = activityNavigator.block()

    fun fragment(block: FragmentNavigator.() -> Unit) = fragmentNavigator.block()
}

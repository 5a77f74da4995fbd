package com.torlanix.nineyirouter.navigator

import androidx.annotation.IdRes
import com.torlanix.nineyirouter.R

/** How a Fragment route is placed: its container in the calling Activity, and the back stack. */
class FragmentNavigator {
    @IdRes
    internal var container = R.id.content_frame
    internal var toBackStack = false

    fun setContainerId(@IdRes containerId: Int) {
        container = containerId
    }

    fun addToBackStack() {
        toBackStack = true
    }
}

package com.torlanix.nineyirouter.navigator

import androidx.annotation.AnimRes

/** How an Activity route starts: the Intent's flags and the transition after it. */
class ActivityNavigator {
    internal var flags = 0
    internal var transition: Pair<Int, Int>? = null

    fun addFlags(flags: Int) {
        this.flags = this.flags or flags
    }

    fun overridePendingTransition(@AnimRes enterAnim: Int, @AnimRes exitAnim: Int) {
        transition = enterAnim to exitAnim
    }
}

package com.torlanix

import android.app.Activity

object NyBottomNavigationViewUtils {
    /** Selects the tab of the screen on top; MainActivity has no bottom navigation, so none. */
    fun updateSelectedTab(activity: Activity?) = Unit
}

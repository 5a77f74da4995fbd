/*
 * Returns the global top of the view's visible rectangle, ignoring visibility.
 */
package com.torlanix.productcard.video

import android.graphics.Rect
import android.view.View

fun View.getGlobalVisibleTop(): Int {
    val location = Rect()
    getGlobalVisibleRect(location)
    return location.top
}

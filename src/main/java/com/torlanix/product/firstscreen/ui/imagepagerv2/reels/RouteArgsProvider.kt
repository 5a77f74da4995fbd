/*
 * Supplies the activity's launch intent extras as a Bundle, failing with IllegalStateException if
 * the intent or its extras are null.
 */
package com.torlanix.product.firstscreen.ui.imagepagerv2.reels

import android.app.Activity
import android.os.Bundle

class RouteArgsProvider(
    private val activity: Activity,
) : () -> Bundle {
    override fun invoke(): Bundle {
        return checkNotNull(activity.intent) {
            "Activity $activity has null intent"
        }.extras
            ?: error("Activity $activity has null extras")
    }
}

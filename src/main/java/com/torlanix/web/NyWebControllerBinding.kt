/*
 * Ties the controller's onResume and onPause to a lifecycle owner's resume and pause events
 * through one observer that ignores every other event.
 */
package com.torlanix.web

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.torlanix.core.web.core.NyWebController

/** Pauses and resumes the controller's web view with [activity]. */
fun NyWebController.bindTo(activity: LifecycleOwner) {
    // If the owner is already resumed when this runs, addObserver delivers the missed events at
    // once, so onResume is called right away.
    activity.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> onResume()
                Lifecycle.Event.ON_PAUSE -> onPause()
                else -> Unit
            }
        },
    )
}

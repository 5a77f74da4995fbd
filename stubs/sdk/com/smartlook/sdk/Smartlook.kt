// Stand-in for the Smartlook session-recording SDK (no registry serves it): logs each event.
package com.smartlook.sdk

import android.util.Log

object Smartlook {
    fun trackEvent(name: String, properties: Map<String, Any?>) {
        Log.d("Smartlook", "$name $properties")
    }
}

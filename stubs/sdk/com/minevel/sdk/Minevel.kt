// Stand-in for the Minevel event SDK (no registry serves it): logs each call and sends nothing.
package com.minevel.sdk

import android.util.Log

object Minevel {
    fun track(event: String, properties: Map<String, Any?> = emptyMap()) {
        Log.d("Minevel", "$event $properties")
    }

    fun setAttribute(name: String, value: String?) {
        Log.d("Minevel", "attribute $name=$value")
    }

    fun flush() {}
}

// Stand-in for the Emarsys SDK (no registry serves it): logs each call and sends nothing.
package com.emarsys

import android.util.Log

object Emarsys {
    fun trackCustomEvent(eventName: String, attributes: Map<String, String>?) {
        Log.d("Emarsys", "$eventName $attributes")
    }

    fun setContact(contactFieldValue: String) {
        Log.d("Emarsys", "contact $contactFieldValue")
    }

    fun clearContact() {
        Log.d("Emarsys", "clearContact")
    }
}

// Stand-in for the Insider SDK (no registry serves it): logs each call and sends nothing.
package com.useinsider.insider

import android.util.Log

object Insider {
    fun tagEvent(name: String, parameters: Map<String, Any?> = emptyMap()) {
        Log.d("Insider", "$name $parameters")
    }

    fun setUserIdentifier(userId: String?) {
        Log.d("Insider", "user $userId")
    }
}

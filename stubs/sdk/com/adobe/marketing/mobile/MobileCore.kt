// Stand-in for the Adobe Experience Platform SDK (no registry serves it): logs each call.
package com.adobe.marketing.mobile

import android.util.Log

object MobileCore {
    fun trackState(state: String, contextData: Map<String, String?>?) {
        Log.d("Adobe", "state $state $contextData")
    }

    fun trackAction(action: String, contextData: Map<String, String?>?) {
        Log.d("Adobe", "action $action $contextData")
    }
}

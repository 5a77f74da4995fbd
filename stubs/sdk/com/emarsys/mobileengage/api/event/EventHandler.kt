// Stand-in for the Emarsys SDK's event handler type (no registry serves it): the SDK hands each
// event, with its name and payload, to the handler that the app sets.
package com.emarsys.mobileengage.api.event

import android.content.Context
import org.json.JSONObject

fun interface EventHandler {
    fun handleEvent(context: Context, eventName: String, payload: JSONObject?)
}

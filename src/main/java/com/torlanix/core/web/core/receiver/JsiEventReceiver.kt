package com.torlanix.core.web.core.receiver

import com.torlanix.core.model.web.jsievent.JsiMethod
import com.torlanix.core.web.NyWebControllerScope

/**
 * Handles one web event that the page sends by [method] under [eventName]. [parse] turns the
 * event's data (JSON) into what [onReceive] gets; a non-null answer of onReceive goes back to the
 * page under the message's request code.
 */
interface JsiEventReceiver {
    val eventName: String?
    val method: JsiMethod?

    fun parse(json: String): Any?

    fun onReceive(scope: NyWebControllerScope, data: Any?, requestCode: String?): String?
}

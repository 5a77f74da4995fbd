/*
 * Answers the page's GetAppVersion call with a JSON object built from the user agent given at
 * construction.
 */
package com.torlanix.web.nywebview.jsireceiver.appinfo

import com.torlanix.core.common.json.gson
import com.torlanix.core.model.web.jsievent.JsiMethod
import com.torlanix.core.web.NyWebControllerScope
import com.torlanix.core.web.core.NyWebController
import com.torlanix.core.web.core.receiver.JsiEventReceiver

/** Answers the page's GetAppVersion with `{"appVersion": ...}`, the version that [userAgent] names. */
class GetAppVersion(private val userAgent: String) : JsiEventReceiver {
    override val eventName: String = "GetAppVersion"
    override val method: JsiMethod = JsiMethod.TriggerApp

    /**
     * No payload is read, so onReceive always gets null data and ignores it and the request code.
     */
    override fun parse(json: String): Any? = null

    override fun onReceive(scope: NyWebControllerScope, data: Any?, requestCode: String?): String? {
        // Takes the non-space run after the app's agent token and slash: an agent holding that
        // token followed by "/1.2.3 extra" gives "1.2.3". With no match, version is empty and the
        // reply is {"appVersion":""}.
        val version = Regex("${NyWebController.APP_USER_AGENT}/(\\S+)").find(userAgent)?.groupValues?.get(1).orEmpty()
        return gson().toJson(mapOf("appVersion" to version))
    }
}

package com.torlanix.standin.routes

import com.google.gson.JsonElement
import com.torlanix.standin.Reply
import com.torlanix.standin.Request
import com.torlanix.standin.StandIn
import com.torlanix.standin.ok
import com.torlanix.standin.routes

/**
 * The settings screen's endpoints. Each setting is answered as the app last sent it (or as a test
 * kept it), else from the shop's "settings" data.
 */
val settingsRoutes = routes {
    get("/webapi/notify/app-push-profile") {
        ok(mapOf("ReturnCode" to "API0001", "Data" to mapOf("APPPushProfileList" to latest("appPushProfile"))))
    }
    post("/webapi/notify/app-push-profile") { request ->
        StandIn.keep("appPushProfile", request.json().asJsonObject["appPushProfileDataEntites"])
        ok(mapOf("ReturnCode" to "API0001"))
    }
    get("/webapi/vip-member/email-notification/{shopId}") { request ->
        ofShop(request) { ok(mapOf("returnCode" to "API0001", "data" to latest("emailNotification"))) }
    }
    /** The settings are kept only with an e-mail address to send to; without one the answer is API0002. */
    post("/webapi/vip-member/email-notification/{shopId}") { request ->
        ofShop(request) {
            val input = request.json().asJsonObject
            if (input["email"]?.takeUnless { it.isJsonNull }?.asString.isNullOrBlank()) {
                ok(mapOf("returnCode" to "API0002", "message" to "An e-mail address is needed for e-mail notifications"))
            } else {
                StandIn.keep("emailNotification", input)
                ok(mapOf("returnCode" to "API0001", "message" to ""))
            }
        }
    }
    get("/webapi/referee/location-referee-setting/{shopId}") { request ->
        ofShop(request) { ok(mapOf("returnCode" to "API0001", "data" to latest("locationRefereeSetting"))) }
    }
    /** The member has the shop's referee (or none, when null); an install that is asked for by its guid has none. */
    get("/webapi/referee/has-referee-info/{shopId}") { request ->
        ofShop(request) {
            val referee = latest("referee").takeIf { request.query["isByMember"] == "true" && it.isJsonObject }?.asJsonObject
            ok(mapOf("returnCode" to "API0001", "data" to mapOf(
                "isHasRefereeMan" to (referee != null),
                "locationName" to referee?.get("locationName"),
                "name" to referee?.get("name"),
            )))
        }
    }
    graphql("Android_remoteConfig_getSidebarRefereeToggle") {
        mapOf("remoteConfig" to mapOf("__typename" to "AndroidRemoteConfig", "isSidebarRefereeEnabled" to latest("isSidebarRefereeEnabled")))
    }
    get("/salepage-listing/api/search/config/{shopId}") { request ->
        ofShop(request) { ok(mapOf("code" to "Success", "data" to latest("searchConfig"))) }
    }
}

private fun latest(kind: String): JsonElement = StandIn.kept(kind).lastOrNull() ?: StandIn.shop.getAsJsonObject("settings")[kind]

private fun ofShop(request: Request, answer: () -> Reply): Reply =
    if (request.param("shopId") == StandIn.shop.getAsJsonObject("shop")["id"].asString) answer()
    else Reply(404, "No shop ${request.param("shopId")}")

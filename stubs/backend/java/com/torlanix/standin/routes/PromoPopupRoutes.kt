package com.torlanix.standin.routes

import com.google.gson.JsonObject
import com.torlanix.standin.Reply
import com.torlanix.standin.Request
import com.torlanix.standin.StandIn
import com.torlanix.standin.ok
import com.torlanix.standin.routes
import java.time.Instant
import java.time.temporal.ChronoUnit

/**
 * The promo pop-up's endpoints besides its config (trunkRoutes): whether the pop-up is on for the
 * shop, and whether a member is in an audience, from the member lists of shop.json's
 * "popupAudiences".
 */
val promoPopupRoutes = routes {
    /** The shop's flag, for the shop and market of the headers; a pop-up switched off answers 503. */
    get("/martech-service/popup/enabled") { request ->
        val shop = StandIn.shop.getAsJsonObject("shop")
        if (request.header("ny-shop-id") != shop.get("id").asString || request.header("ny-market") != shop.get("market").asString) {
            return@get Reply(404, "No shop ${request.header("ny-shop-id")}/${request.header("ny-market")}")
        }
        if (StandIn.shop.get("popupEnabled").asBoolean) ok(mapOf("enabled" to true)) else Reply(503)
    }

    val membership = { request: Request -> membership(request, request.pathParams["listingId"]?.toInt()) }
    get("/martech-service/api/listing/v1/membership/{market}/shop/{shopId}/member/{memberCode}/audience/{audienceId}", membership)
    get(
        "/martech-service/api/listing/v1/membership/{market}/shop/{shopId}/member/{memberCode}/audience/{audienceId}/listing/{listingId}",
        membership,
    )
}

/**
 * In the list when one of the audience's member lists (the listing's, when one is asked for)
 * names the member; the answer is good for an hour.
 */
private fun membership(request: Request, listingId: Int?): Reply {
    val shop = StandIn.shop.getAsJsonObject("shop")
    if (request.param("market") != shop.get("market").asString || request.param("shopId") != shop.get("id").asString) {
        return Reply(404, "No shop ${request.param("market")}/${request.param("shopId")}")
    }
    val audienceId = request.param("audienceId").toInt()
    val lists = StandIn.shop.getAsJsonArray("popupAudiences").map { it.asJsonObject }.filter {
        it.get("audienceId").asInt == audienceId && (listingId == null || it.get("listingId")?.asInt == listingId)
    }
    val holding = lists.firstOrNull { list -> list.getAsJsonArray("members").any { it.asString == request.param("memberCode") } }
    return ok(
        mapOf(
            "data" to JsonObject().apply {
                addProperty("inList", holding != null)
                addProperty("listingId", listingId ?: holding?.get("listingId")?.asInt)
                addProperty("recheckAt", Instant.now().plus(1, ChronoUnit.HOURS).toString())
            },
        ),
    )
}

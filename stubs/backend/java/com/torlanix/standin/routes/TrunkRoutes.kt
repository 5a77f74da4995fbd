package com.torlanix.standin.routes

import com.torlanix.standin.Reply
import com.torlanix.standin.StandIn
import com.torlanix.standin.ok
import com.torlanix.standin.routes

/** The shared trunk's endpoints: the app's own tracking and the shop's promo pop-up config. */
val trunkRoutes = routes {
    /** TorlaNixTrackV2 sends one event per request; the stand-in keeps each under "tracking". */
    post("/track/v2/events") { request ->
        StandIn.keep("tracking", request.json())
        Reply(204)
    }

    /** The shop's pop-up config, with an ETag; a request that already has it gets 304. */
    get("/marketing-cloud/popup/{market}/{shopId}/app/config.json") { request ->
        val shop = StandIn.shop.getAsJsonObject("shop")
        if (request.param("market") != shop.get("market").asString || request.param("shopId") != shop.get("id").asString) {
            return@get Reply(404, "No pop-up config for ${request.param("market")}/${request.param("shopId")}")
        }
        val config = StandIn.shop.getAsJsonObject("popupConfig")
        val etag = "\"${Integer.toHexString(config.toString().hashCode())}\""
        if (request.header("If-None-Match") == etag) Reply(304) else Reply(200, config, mapOf("ETag" to etag))
    }
}

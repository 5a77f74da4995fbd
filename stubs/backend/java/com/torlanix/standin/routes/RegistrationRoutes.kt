package com.torlanix.standin.routes

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.torlanix.standin.Reply
import com.torlanix.standin.Request
import com.torlanix.standin.StandIn
import com.torlanix.standin.ok
import com.torlanix.standin.routes
import java.time.OffsetDateTime

/**
 * Promotion registration: the member's campaigns (shop.json "promotionRegistration") listed as All,
 * or as Available / Registered orders of one channel, in pages; a registration is kept under
 * "registrations" and moves its order from Available to Registered.
 */
val registrationRoutes = routes {
    get("/member-collection/{shopId}/collection-names") { request ->
        if (request.param("shopId") != shopId()) Reply(404, "No shop ${request.param("shopId")}") else ok(data()["memberCollections"])
    }

    post("/promotion-register/api/promotion-registers/display-list") { request ->
        val body = request.json().asJsonObject
        if (request.header("N1-SHOP-ID") != shopId()) return@post Reply(400, mapOf("code" to "ShopNotFound"))
        val listType = body["listType"].asString
        val channel = body["channelType"]?.takeUnless { it.isJsonNull }?.asString
        val promotions = data()["campaigns"].asJsonArray.map { it.asJsonObject.deepCopy() }.mapNotNull { campaign ->
            val orders = campaign.remove("orders")?.asJsonArray.orEmpty().map { it.asJsonObject }
            if (listType == "All") return@mapNotNull campaign
            val listed = orders.filter { channelOf(it) == channel && (statusOf(campaign, it) in REGISTERED) == (listType == "Registered") }
            if (listed.isEmpty()) null else campaign.apply { add("orders", JsonArray().apply { listed.forEach { add(it) } }) }
        }
        val from = body["cursor"]?.takeUnless { it.isJsonNull }?.asString?.toInt() ?: 0
        val next = minOf(from + body["pageSize"].asInt, promotions.size)
        val pagination = mapOf("hasMore" to (next < promotions.size), "cursor" to next.toString())
        ok(mapOf("code" to "Success", "data" to mapOf("listType" to listType, "channelType" to channel, "promotions" to promotions.subList(from, next), "pagination" to pagination)))
    }

    post("/promotion-register/api/promotion-registers/online-register") { register(it, "Online") }
    post("/promotion-register/api/promotion-registers/instore-register") { register(it, "InStore") }
}

private val REGISTERED = setOf("Registered", "Selected")

private fun data() = StandIn.shop.getAsJsonObject("promotionRegistration")

private fun shopId() = StandIn.shop.getAsJsonObject("shop")["id"].asString

private fun JsonElement?.orEmpty(): List<JsonElement> = (this as? JsonArray)?.toList().orEmpty()

private fun channelOf(order: JsonObject) = if (order.has("tradesOrderGroupId")) "Online" else "InStore"

/** The order as a registration names it: its channel's ids. */
private fun keyOf(order: JsonObject, channel: String) =
    (if (channel == "Online") listOf("tradesOrderGroupId") else listOf("crmSalesOrderId", "orderCode")).associateWith { order[it]?.asString }

private fun statusOf(campaign: JsonObject, order: JsonObject): String {
    val registered = StandIn.kept("registrations").map { it.asJsonObject }.any {
        it["promotionEngineId"].asLong == campaign["promotionEngineId"].asLong && it["channel"].asString == channelOf(order) &&
            keyOf(it, channelOf(order)) == keyOf(order, channelOf(order))
    }
    return if (registered) "Registered".also { order.addProperty("registerStatus", it) } else order["registerStatus"].asString
}

private fun millis(value: JsonElement?) = value?.let { OffsetDateTime.parse(it.asString).toInstant().toEpochMilli() }

/** Registers the order of the request for each campaign it names, once, while the campaign's registration is open. */
private fun register(request: Request, channel: String): Reply {
    val body = request.json().asJsonObject
    if (request.header("N1-SHOP-ID") != shopId() || body["shopId"].asString != shopId()) return Reply(400, mapOf("code" to "ShopNotFound"))
    val now = System.currentTimeMillis()
    val ids = body["promotionEngineIds"].asJsonArray.map { it.asLong }
    ids.forEach { id ->
        val campaign = data()["campaigns"].asJsonArray.map { it.asJsonObject.deepCopy() }.firstOrNull { it["promotionEngineId"].asLong == id }
            ?: return Reply(404, mapOf("code" to "PromotionNotFound"))
        val order = campaign["orders"].orEmpty().map { it.asJsonObject }.firstOrNull { channelOf(it) == channel && keyOf(it, channel) == keyOf(body, channel) }
            ?: return Reply(404, mapOf("code" to "OrderNotFound"))
        if (statusOf(campaign, order) != "Available") return Reply(409, mapOf("code" to "AlreadyRegistered"))
        val start = millis(campaign["registerStartDateTime"]) ?: 0
        val end = millis(campaign["registerEndDateTime"]) ?: Long.MAX_VALUE
        if (now !in start..end) return Reply(400, mapOf("code" to "RegistrationClosed", "message" to "Registration is not open"))
    }
    ids.forEach { id ->
        val registration = JsonObject().apply { addProperty("promotionEngineId", id); addProperty("channel", channel) }
        keyOf(body, channel).forEach { (name, value) -> registration.addProperty(name, value) }
        StandIn.keep("registrations", registration)
    }
    return ok(mapOf("code" to "Success"))
}

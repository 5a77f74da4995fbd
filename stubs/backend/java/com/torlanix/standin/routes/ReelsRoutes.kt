package com.torlanix.standin.routes

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.torlanix.standin.Reply
import com.torlanix.standin.Request
import com.torlanix.standin.StandIn
import com.torlanix.standin.ok
import com.torlanix.standin.routes

/**
 * The reels screen's and the product cards' endpoints, answered from the shop's "reels" data:
 * its reels config, the order in which reels follow one another, the sale pages (the images they
 * name are served from standin/images; their videos are not served), the sale-page setting, and
 * the favourites. Favourite changes and cart additions are kept ("favorites", "cart"), and the
 * favourites and the cart's count follow them.
 */
val reelsRoutes = routes {
    get("/salepage-listing/api/reels/config/{shopId}") { request ->
        shopOr404(request) ?: ok(mapOf("code" to "Success", "data" to reels().get("config")))
    }

    /** The sale pages that follow salePageId in the shop's reels order. */
    post("/salepage-listing/api/reels/salepage-listing/{shopId}/{salePageId}") { request ->
        shopOr404(request)?.let { return@post it }
        StandIn.keep("reelsListing", request.json())
        val order = reels().getAsJsonArray("order").map { it.asLong }
        val next = order.drop(order.indexOf(request.param("salePageId").toLong()) + 1)
        ok(mapOf("code" to "Success", "data" to mapOf("status" to "Success", "total" to next.size, "viewType" to "Reels", "data" to next)))
    }

    /** The sale page of an id or a code, with its picture and video paths made absolute; none when unknown. */
    get("/salepage-listing/api/mweb/salepage-list/{shopId}/{salePageIdOrCode}/{supportVersion}") { request ->
        shopOr404(request)?.let { return@get it }
        val key = request.param("salePageIdOrCode")
        val found = products().filter { it.get("Id").asString == key || it.get("SalePageCode").asString == key }
        ok(mapOf("ReturnCode" to "API0001", "Data" to found.map { withAbsoluteUrls(it, request) }))
    }

    get("/salepage-listing/api/salepage/settings/{shopId}/{salePageId}/") { request ->
        shopOr404(request) ?: productOr404(request) ?: ok(mapOf("data" to reels().get("settings")))
    }

    get("/images/{name}") { request ->
        val image = javaClass.classLoader!!.getResourceAsStream("standin/images/${request.param("name")}")
            ?: return@get Reply(404, "No image ${request.param("name")}")
        Reply(200, image.use { it.readBytes() }, mapOf("Content-Type" to "image/png"))
    }

    get("/favorite/{shopId}/salepages") { request ->
        shopOr404(request) ?: ok(favorites())
    }

    post("/favorite/{shopId}/salepages/{salePageId}") { request -> keepFavorite(request, true) }

    delete("/favorite/{shopId}/salepages/{salePageId}") { request -> keepFavorite(request, false) }

    /** Keeps the item; the answer is the number of items now in the cart. */
    post("/shopping-cart/{shopId}/items") { request ->
        shopOr404(request)?.let { return@post it }
        val item = request.json().asJsonObject
        if (products().none { it.get("Id").asLong == item.get("salePageId").asLong }) {
            return@post Reply(404, "No sale page ${item.get("salePageId")}")
        }
        StandIn.keep("cart", item)
        ok(mapOf("count" to StandIn.kept("cart").sumOf { it.asJsonObject.get("qty").asInt }))
    }
}

private fun reels(): JsonObject = StandIn.shop.getAsJsonObject("reels")

private fun products(): List<JsonObject> = reels().getAsJsonArray("products").map { it.asJsonObject }

private fun shopOr404(request: Request): Reply? =
    if (request.param("shopId") == StandIn.shop.getAsJsonObject("shop").get("id").asString) null
    else Reply(404, "No shop ${request.param("shopId")}")

private fun productOr404(request: Request): Reply? =
    if (products().any { it.get("Id").asString == request.param("salePageId") }) null
    else Reply(404, "No sale page ${request.param("salePageId")}")

/** The shop's favourites, then each kept change in turn. */
private fun favorites(): List<Int> {
    val ids = reels().getAsJsonArray("favorites").map { it.asInt }.toMutableList()
    StandIn.kept("favorites").map { it.asJsonObject }.forEach { change ->
        val id = change.get("salePageId").asInt
        ids.remove(id)
        if (change.get("favorite").asBoolean) ids.add(id)
    }
    return ids
}

private fun keepFavorite(request: Request, favorite: Boolean): Reply {
    shopOr404(request)?.let { return it }
    productOr404(request)?.let { return it }
    StandIn.keep("favorites", JsonObject().apply {
        addProperty("salePageId", request.param("salePageId").toInt())
        addProperty("favorite", favorite)
    })
    return Reply(200)
}

/** The sale page with each path ("/images/...") turned into a URL of this stand-in. */
private fun withAbsoluteUrls(product: JsonObject, request: Request): JsonObject {
    val host = "http://${request.header("Host")}"
    fun absolute(value: JsonElement): JsonElement =
        if (value.isJsonPrimitive && value.asString.startsWith("/")) JsonPrimitive(host + value.asString) else value
    return product.deepCopy().apply {
        listOf("PicList", "OriginalPicList").forEach { name ->
            add(name, JsonArray().apply { getAsJsonArray(name).forEach { add(absolute(it)) } })
        }
        add("PicUrl", absolute(get("PicUrl")))
        getAsJsonArray("VideoList").forEach { video -> video.asJsonObject.add("videoUrl", absolute(video.asJsonObject.get("videoUrl"))) }
    }
}

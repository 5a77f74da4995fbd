package com.torlanix.standin

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.torlanix.core.global.config.NyConfigV2
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * The backend stand-in: an HTTP server on 127.0.0.1 that takes the place of the shop's servers for
 * the start command and the tests. It answers each request of [allRoutes] from the data of one
 * shop (standin/shop.json), and keeps what the app sends ([keep], [kept]).
 *
 * [start] starts it once per JVM, on a free port, and points the app at it through the system
 * property NyConfigV2.API_HOST_PROPERTY.
 */
object StandIn {

    val gson = Gson()

    /** The shop's data, read once from standin/shop.json. */
    val shop: JsonObject by lazy {
        javaClass.classLoader!!.getResourceAsStream("standin/shop.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
    }

    private val kept = ConcurrentHashMap<String, MutableList<JsonElement>>()

    private var server: HttpServer? = null

    /** Base URL of the stand-in, ending with "/". */
    @Synchronized
    fun start(): String {
        val running = server ?: HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            executor = Executors.newCachedThreadPool { Thread(it, "stand-in").apply { isDaemon = true } }
            createContext("/") { exchange -> exchange.use { answer(it) } }
            start()
        }.also { server = it }
        val url = "http://127.0.0.1:${running.address.port}/"
        System.setProperty(NyConfigV2.API_HOST_PROPERTY, url)
        return url
    }

    /** Keeps [item], something the app sent, under [kind] (e.g. "tracking"). */
    fun keep(kind: String, item: JsonElement) {
        kept.computeIfAbsent(kind) { Collections.synchronizedList(mutableListOf()) }.add(item)
    }

    /** What the app sent under [kind], oldest first. */
    fun kept(kind: String): List<JsonElement> = kept[kind]?.toList().orEmpty()

    /** Forgets what the app sent, so that each test starts with none. */
    fun clearKept() = kept.clear()

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (name, value) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val headers = exchange.requestHeaders.mapKeys { it.key.lowercase() }.mapValues { it.value.first() }
        val body = exchange.requestBody.readBytes().decodeToString()
        val method = exchange.requestMethod
        val reply = try {
            if (method == "POST" && uri.path == "/graphql") answerGraphql(Request(method, uri.path, emptyMap(), query, headers, body))
            else allRoutes.asSequence().flatMap { it.list }.firstNotNullOfOrNull { route ->
                route.match(method, uri.path)?.let { route.handle(Request(method, uri.path, it, query, headers, body)) }
            } ?: Reply(404, "No stand-in route for $method ${uri.path}")
        } catch (e: Exception) {
            Reply(500, "${e.javaClass.simpleName}: ${e.message}")
        }
        val bytes = when (val content = reply.body) {
            null -> ByteArray(0)
            is String -> content.toByteArray()
            is ByteArray -> content
            else -> gson.toJson(content).toByteArray()
        }
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        if (reply.body != null && reply.body !is String && reply.body !is ByteArray) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }
}

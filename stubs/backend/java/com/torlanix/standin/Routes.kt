package com.torlanix.standin

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Every endpoint of the stand-in: one list of routes per part, each in its own file under
 * routes/. A part adds its file's list here.
 */
val allRoutes: List<Routes> = listOf(
    com.torlanix.standin.routes.trunkRoutes,
    com.torlanix.standin.routes.loginRoutes,
    com.torlanix.standin.routes.streamingRoutes,
    com.torlanix.standin.routes.settingsRoutes,
    com.torlanix.standin.routes.memberRoutes,
    com.torlanix.standin.routes.registrationRoutes,
    com.torlanix.standin.routes.promoPopupRoutes,
    com.torlanix.standin.routes.reelsRoutes,
)

/** A request as a route sees it; header names are lower case. */
class Request(
    val method: String,
    val path: String,
    val pathParams: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: String,
    /** The body as sent, for binary uploads. */
    val bytes: ByteArray = body.toByteArray(),
) {
    fun param(name: String): String = pathParams.getValue(name)
    fun header(name: String): String? = headers[name.lowercase()]
    fun json(): JsonElement = JsonParser.parseString(body)
}

/** An answer: a body that is a String goes as text, a ByteArray as it is, anything else as JSON. */
class Reply(val status: Int, val body: Any? = null, val headers: Map<String, String> = emptyMap())

fun ok(body: Any? = null) = Reply(200, body)

class Route(private val method: String, pattern: String, val handle: (Request) -> Reply) {
    private val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
    private val regex = Regex(pattern.split(Regex("\\{\\w+}")).joinToString("([^/]+)") { Regex.escape(it) })

    fun match(method: String, path: String): Map<String, String>? =
        if (method != this.method) null else regex.matchEntire(path)?.groupValues?.drop(1)?.let { names.zip(it).toMap() }
}

/** A part's routes: REST paths as the app's services name them ({name} matches one segment), and
 * GraphQL operations, which all come as POST /graphql and are told apart by operation name. */
class Routes {
    val list = mutableListOf<Route>()
    val operations = mutableMapOf<String, (JsonObject) -> Any?>()

    fun get(pattern: String, handle: (Request) -> Reply) = list.add(Route("GET", pattern, handle))
    fun post(pattern: String, handle: (Request) -> Reply) = list.add(Route("POST", pattern, handle))
    fun put(pattern: String, handle: (Request) -> Reply) = list.add(Route("PUT", pattern, handle))
    fun delete(pattern: String, handle: (Request) -> Reply) = list.add(Route("DELETE", pattern, handle))

    /** A GraphQL operation: [answer] gets the variables and gives the "data" object. */
    fun graphql(operationName: String, answer: (variables: JsonObject) -> Any?) {
        operations[operationName] = answer
    }
}

/** POST /graphql: the operation of any part's routes, by its name. */
internal fun answerGraphql(request: Request): Reply {
    val call = request.json().asJsonObject
    val name = call.get("operationName")?.asString
    val answer = allRoutes.firstNotNullOfOrNull { it.operations[name] } ?: return Reply(404, "No stand-in operation $name")
    return ok(mapOf("data" to answer(call.getAsJsonObject("variables") ?: JsonObject())))
}

fun routes(block: Routes.() -> Unit): Routes = Routes().apply(block)

package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import java.net.InetAddress
import java.net.InetSocketAddress

// What the JSON stand-in servers (standin.chat, standin.backend) share: a server on the loopback
// interface that keeps and lists the requests it took, a JSON answer, and a request's text field.

/**
 * A stand-in server on the loopback interface that keeps every JSON request it takes, oldest first,
 * and lists them (GET on the path its [startOnLoopback] call gives [handleRequests]).
 */
abstract class JsonStandInServer(private val server: HttpServer) {

    private val received = mutableListOf<JsonObject>()

    /** The base address (http://localhost:port) for the app setting that points at this server. */
    val baseUrl: String get() = "http://localhost:${server.address.port}"

    /** The requests received so far, oldest first. */
    fun requests(): List<JsonObject> = synchronized(received) { received.toList() }

    fun stop() = server.stop(0)

    /** Keeps [request]; the requests received before it. */
    protected fun keep(request: JsonObject): List<JsonObject> =
        synchronized(received) { received.toList().also { received += request } }

    /** Answers with every request kept so far. */
    internal fun handleRequests(exchange: HttpExchange) = exchange.respondJson(200, JsonArray(requests()).toString())
}

/**
 * Starts the stand-in that [make] builds on [port] of the loopback interface (0: a free port), each
 * path of [routes] going to its handler.
 */
internal fun <T : JsonStandInServer> startOnLoopback(port: Int, make: (HttpServer) -> T, routes: (T) -> Map<String, HttpHandler>): T {
    val http = loopbackServer(port)
    val standIn = make(http)
    routes(standIn).forEach { (path, handler) -> http.createContext(path, handler) }
    http.start()
    return standIn
}

/** The request's JSON object body, or null when it is not one. */
internal fun HttpExchange.jsonBody(): JsonObject? =
    runCatching { Json.parseToJsonElement(requestBody.bufferedReader().use { it.readText() }).jsonObject }.getOrNull()

/** An HTTP server on [port] of the loopback interface (0: a free port), not yet started. */
private fun loopbackServer(port: Int): HttpServer =
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

/** Answers the exchange with [code] and the JSON [body]. */
internal fun HttpExchange.respondJson(code: Int, body: String) {
    val bytes = body.toByteArray()
    responseHeaders.add("Content-Type", "application/json; charset=utf-8")
    sendResponseHeaders(code, bytes.size.toLong())
    responseBody.use { it.write(bytes) }
}

/** The text of field [key], or null when it is missing, not a text or blank. */
internal fun JsonObject.text(key: String): String? =
    (this[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }

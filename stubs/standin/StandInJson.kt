package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import java.net.InetAddress
import java.net.InetSocketAddress

// What the JSON stand-in servers (standin.chat, standin.backend) share: a server on the loopback
// interface, a JSON answer, and a request's text field.

/** An HTTP server on [port] of the loopback interface (0: a free port), not yet started. */
internal fun loopbackServer(port: Int): HttpServer =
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

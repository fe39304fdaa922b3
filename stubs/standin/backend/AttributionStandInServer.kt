package standin.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import standin.JsonStandInServer
import standin.jsonBody
import standin.respondJson
import standin.startOnLoopback
import standin.text
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.net.URLDecoder

/**
 * Stand-in for the app's install-attribution backend (`attribution.InstallAttributionApi`), which
 * can't be had here. It listens on the loopback interface, keeps every install request the app
 * POSTs to /v1/android/{app}/attribution/install and resolves each one from what the app sent:
 * the Play install referrer's utm_* parameters give the source and the properties; an install
 * without a referrer is organic. GET /requests lists the stored requests.
 *
 * Started by the tests that need it ([start]) or by hand: `main` takes the port (0 picks a free one)
 * and prints the base address to put into the `attribution_base_url` setting.
 */
class AttributionStandInServer private constructor(server: HttpServer) : JsonStandInServer(server) {

    private fun handleInstall(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        if (exchange.requestMethod != "POST" || !path.endsWith("/attribution/install")) return exchange.respondJson(404, "{}")
        val request = exchange.jsonBody() ?: return exchange.respondJson(400, "{}")
        keep(request)
        exchange.respondJson(200, answer(request).toString())
    }

    private fun answer(request: JsonObject): JsonObject {
        val referrer = (request["play_referrer"] as? JsonObject)?.text("install_referrer")
        val utm = referrer?.split('&')?.mapNotNull { pair ->
            val (key, value) = pair.split('=', limit = 2).takeIf { it.size == 2 } ?: return@mapNotNull null
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }?.filter { it.first.startsWith("utm_") }?.toMap().orEmpty()
        return buildJsonObject {
            put("status", "resolved")
            put("source", utm["utm_source"] ?: "organic")
            put("type", if (utm.isEmpty()) "organic" else "play_referrer")
            putJsonObject("properties") {
                utm.forEach { (key, value) -> put(key, value) }
                request.text("app_version")?.let { put("app_version", it) }
            }
        }
    }

    companion object {
        /** Starts a server on [port] of the loopback interface (0: a free port). */
        fun start(port: Int = 0): AttributionStandInServer =
            startOnLoopback(port, ::AttributionStandInServer) {
                mapOf("/v1/android/" to HttpHandler(it::handleInstall), "/requests" to HttpHandler(it::handleRequests))
            }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toIntOrNull() ?: 0)
            println(standIn.baseUrl)
        }
    }
}

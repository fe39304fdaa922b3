package standin.chat

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import standin.JsonStandInServer
import standin.jsonBody
import standin.respondJson
import standin.startOnLoopback
import standin.text
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Stand-in for the chat service that `app.chat.model.ChatRepository` talks to (the real AI chat
 * backend can't be had here). It listens on the loopback interface, keeps every request the app
 * POSTs to /chat and answers each one from what the app sent: the typed message, the trigger and
 * verse of a chip, the context the app passed and the conversation so far. It makes nothing up:
 * no canned verses or replies. GET /messages lists the stored requests.
 *
 * Started by the tests that need it ([start]) or by hand: `main` takes the port (0 picks a free one)
 * and prints the base address to put into the `chat_base_url` setting.
 */
class ChatStandInServer private constructor(server: HttpServer) : JsonStandInServer(server) {

    private fun handleChat(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST") return exchange.respondJson(405, "{}")
        val request = exchange.jsonBody() ?: return exchange.respondJson(400, "{}")
        val earlier = keep(request)
        exchange.respondJson(200, answer(request, earlier).toString())
    }

    private fun answer(request: JsonObject, earlier: List<JsonObject>): JsonObject {
        val trigger = request.text("trigger")
        val message = request.text("message")
        val author = request.text("author")
        val context = request.text("context")
        val previous = earlier.mapNotNull { it.text("message") }
        return buildJsonObject {
            when (trigger) {
                // A chip about a verse or text the app showed: that text comes back as the quote.
                "VERSE", "PRAYER" -> {
                    put("type", trigger)
                    message?.let { put("quote", it) }
                    author?.let { put("author", it) }
                    put("text", "${trigger.lowercase()} request ${earlier.size + 1}" + (message?.let { ": $it" } ?: ""))
                }
                "EXPLANATION", "GUIDANCE" -> {
                    put("type", trigger)
                    put("text", listOfNotNull("${trigger.lowercase()} of", message ?: request.text("intro_id"), author?.let { "($it)" }).joinToString(" "))
                }
                else -> {
                    put("type", "PLAIN")
                    put("text", buildString {
                        append("Message ${earlier.size + 1}: ${message.orEmpty()}")
                        context?.let { append(" | after: $it") }
                        if (previous.isNotEmpty()) append(" | earlier: ${previous.joinToString(" / ")}")
                    })
                }
            }
            // Follow-ups on the words the user sent, so the app's chips lead back to them.
            val about = message ?: return@buildJsonObject
            put("chips", buildJsonArray {
                add(chip("explain-${earlier.size}", about, "EXPLANATION"))
                add(chip("guide-${earlier.size}", about, "GUIDANCE"))
            })
        }
    }

    private fun chip(id: String, title: String, trigger: String) = buildJsonObject {
        put("id", id)
        put("title", title)
        put("trigger", trigger)
    }

    companion object {
        /** Starts a server on [port] of the loopback interface (0: a free port). */
        fun start(port: Int = 0): ChatStandInServer =
            startOnLoopback(port, ::ChatStandInServer) {
                mapOf("/chat" to HttpHandler(it::handleChat), "/messages" to HttpHandler(it::handleRequests))
            }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toIntOrNull() ?: 0)
            println(standIn.baseUrl)
        }
    }
}

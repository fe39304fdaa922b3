package standin.supabase

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import standin.JsonStandInServer
import standin.jsonBody
import standin.respondJson
import standin.signin.LocalIdToken
import standin.startOnLoopback
import standin.text
import java.net.URLDecoder
import java.util.UUID

/**
 * Stand-in for the account sync backend (a hosted project with an auth service and a REST API over
 * its tables), which can't be had here. It listens on the loopback interface and holds its accounts
 * and rows in memory while it runs:
 * - POST /auth/v1/token?grant_type=id_token with {"provider", "id_token"} signs in the account that
 *   the sign-in stand-in's token names (standin.signin.LocalIdToken), creating it and its user_app
 *   row (no premium or trial dates) on its first sign-in, and answers a new access token, the user
 *   and its user_app id;
 * - /rest/v1/{table}, with that token as "Authorization: Bearer": GET lists the caller's rows that
 *   match every `column=eq.value` filter of the query, POST inserts the body's row or rows (an id
 *   that is missing or 0 gets the next number; an id the caller already has is a conflict, 409) and
 *   answers them, PATCH merges the body into the matching rows, DELETE removes them; each answers
 *   the rows it touched. Rows of other accounts are never seen or touched;
 * - POST /rest/v1/rpc/delete_account deletes the caller's account, its rows and its sessions.
 * GET /requests lists the sign-in requests received.
 *
 * Started by the tests that need it ([start]) or by hand: `main` takes the port (0 picks a free one)
 * and prints the base address to put into the app's `supabase_url` setting.
 */
class SupabaseStandInServer private constructor(server: HttpServer) : JsonStandInServer(server) {

    private class Account(val uid: String, val userAppId: Long)

    private val accounts = mutableMapOf<String, Account>()
    private val sessions = mutableMapOf<String, Account>()
    private val tables = mutableMapOf<String, MutableList<JsonObject>>()
    private var lastId = 0L

    /** The rows of [table] that the account with this user_app id holds (for the tests' checks). */
    fun rows(table: String, userAppId: Long): List<JsonObject> = synchronized(this) {
        val uid = accounts.values.firstOrNull { it.userAppId == userAppId }?.uid ?: return emptyList()
        tables[table].orEmpty().filter { it.owner() == uid }.map { it.withoutOwner() }
    }

    private fun handleToken(exchange: HttpExchange) = synchronized(this) {
        if (exchange.requestMethod != "POST" || exchange.query()["grant_type"] != "id_token") {
            return exchange.respondJson(400, """{"error":"unsupported_grant_type"}""")
        }
        val request = exchange.jsonBody() ?: return exchange.respondJson(400, """{"error":"invalid_request"}""")
        keep(request)
        val provider = request.text("provider") ?: return exchange.respondJson(400, """{"error":"invalid_request"}""")
        val subject = request.text("id_token")?.let(LocalIdToken::subject)
            ?: return exchange.respondJson(400, """{"error":"invalid_grant"}""")
        val isNew = "$provider:$subject" !in accounts
        val account = accounts.getOrPut("$provider:$subject") {
            Account(UUID.randomUUID().toString(), ++lastId).also { created ->
                table("user_app") += buildJsonObject {
                    put("id", created.userAppId)
                    put(OWNER, created.uid)
                }
            }
        }
        val accessToken = UUID.randomUUID().toString()
        sessions[accessToken] = account
        exchange.respondJson(200, buildJsonObject {
            put("access_token", accessToken)
            put("token_type", "bearer")
            put("user_app_id", account.userAppId)
            put("new_user", isNew)
            putJsonObject("user") {
                put("id", account.uid)
                put("email", subject)
            }
        }.toString())
    }

    private fun handleRest(exchange: HttpExchange) = synchronized(this) {
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val account = sessions[bearer] ?: return exchange.respondJson(401, """{"message":"JWT required"}""")
        val path = exchange.requestURI.path.removePrefix("/rest/v1/").trim('/')
        if (path == "rpc/delete_account" && exchange.requestMethod == "POST") {
            tables.values.forEach { rows -> rows.removeAll { it.owner() == account.uid } }
            accounts.values.remove(account)
            sessions.values.removeAll { it == account }
            return exchange.respondJson(200, "{}")
        }
        val rows = table(path)
        val filters = exchange.query().filterValues { it.startsWith("eq.") }.mapValues { it.value.removePrefix("eq.") }
        val matching = rows.filter { row -> row.owner() == account.uid && filters.all { (column, value) -> row.textOf(column) == value } }
        when (exchange.requestMethod) {
            "GET" -> exchange.respondJson(200, JsonArray(matching.map { it.withoutOwner() }).toString())
            "POST" -> {
                val body = exchange.requestBody.bufferedReader().use { it.readText() }
                val sent = when (val element = runCatching { Json.parseToJsonElement(body) }.getOrNull()) {
                    is JsonObject -> listOf(element)
                    is JsonArray -> element.filterIsInstance<JsonObject>()
                    else -> return exchange.respondJson(400, """{"message":"a row or rows expected"}""")
                }
                val inserted = sent.map { row ->
                    val id = (row["id"] as? JsonPrimitive)?.takeUnless { it is JsonNull || it.longOrNull == 0L }
                        ?: JsonPrimitive(++lastId)
                    JsonObject(row + mapOf("id" to id, OWNER to JsonPrimitive(account.uid)))
                }
                if (inserted.any { new -> rows.any { it.owner() == account.uid && it.textOf("id") == new.textOf("id") } }) {
                    return exchange.respondJson(409, """{"message":"duplicate key value violates unique constraint"}""")
                }
                rows += inserted
                exchange.respondJson(201, JsonArray(inserted.map { it.withoutOwner() }).toString())
            }
            "PATCH" -> {
                val changes = exchange.jsonBody() ?: return exchange.respondJson(400, """{"message":"a row expected"}""")
                val updated = matching.map { row -> JsonObject(row + (changes - "id") + (OWNER to JsonPrimitive(account.uid))) }
                matching.forEachIndexed { index, row -> rows[rows.indexOf(row)] = updated[index] }
                exchange.respondJson(200, JsonArray(updated.map { it.withoutOwner() }).toString())
            }
            "DELETE" -> {
                rows.removeAll(matching.toSet())
                exchange.respondJson(200, JsonArray(matching.map { it.withoutOwner() }).toString())
            }
            else -> exchange.respondJson(405, "{}")
        }
    }

    private fun table(name: String) = tables.getOrPut(name) { mutableListOf() }

    private fun JsonObject.owner(): String? = textOf(OWNER)

    private fun JsonObject.withoutOwner() = JsonObject(this - OWNER)

    private fun JsonObject.textOf(column: String): String? = (this[column] as? JsonPrimitive)?.contentOrNull

    private fun HttpExchange.query(): Map<String, String> =
        requestURI.rawQuery.orEmpty().split('&').mapNotNull { pair ->
            val (key, value) = pair.split('=', limit = 2).takeIf { it.size == 2 } ?: return@mapNotNull null
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }.toMap()

    companion object {
        /** The column that keeps each row's account; it never leaves the server. */
        private const val OWNER = "auth_uid"

        /** Starts a server on [port] of the loopback interface (0: a free port). */
        fun start(port: Int = 0): SupabaseStandInServer =
            startOnLoopback(port, ::SupabaseStandInServer) {
                mapOf(
                    "/auth/v1/token" to HttpHandler(it::handleToken),
                    "/rest/v1/" to HttpHandler(it::handleRest),
                    "/requests" to HttpHandler(it::handleRequests),
                )
            }

        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toIntOrNull() ?: 0)
            println(standIn.baseUrl)
        }
    }
}

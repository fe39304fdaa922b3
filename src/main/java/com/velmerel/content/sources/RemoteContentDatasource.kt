package com.velmerel.content.sources

import android.content.Context
import android.net.Uri
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.model.UserQuote
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * The content server's quotes: a collection's quotes, or quotes picked by id for a surface such as
 * the widget. The server's address is the Remote Config value [BASE_URL_KEY]; without it every
 * request fails, and the callers fall back to the quotes on the device. Requests run on
 * [dispatcher] and answer a JSON list of [RemoteQuoteDto].
 */
class RemoteContentDatasource(
    private val context: Context,
    private val dispatcher: CoroutineDispatcher,
) {
    private val client = OkHttpClient()
    private val json = Json { ignoreUnknownKeys = true }

    /** The quotes of the collection (or template) [collectionIdOrTemplate]. */
    suspend fun loadQuotes(collectionIdOrTemplate: String): List<UserQuote> =
        fetch(baseUri().buildUpon().appendPath("collections").appendPath(collectionIdOrTemplate).appendPath("quotes").build())

    /** Up to [limit] quotes of the collections [ids], requested for [origin] (e.g. "widget"). */
    suspend fun fetchByIds(ids: List<String>, origin: String, limit: Int): List<UserQuote> {
        val uri = baseUri().buildUpon()
            .appendPath("quotes")
            .appendQueryParameter("ids", ids.joinToString(","))
            .appendQueryParameter("origin", origin)
            .appendQueryParameter("limit", limit.toString())
            .build()
        return fetch(uri).take(limit).map { it.copy(origin = origin) }
    }

    private fun baseUri(): Uri {
        val base = RemoteConfigManager.findValue(BASE_URL_KEY)?.trim().orEmpty()
        check(base.isNotEmpty()) { "Remote config has no $BASE_URL_KEY value" }
        return Uri.parse(base)
    }

    private suspend fun fetch(uri: Uri): List<UserQuote> = withContext(dispatcher) {
        val request = Request.Builder().url(uri.toString()).get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Content server answered ${response.code} for $uri")
            val body = response.body?.string().orEmpty()
            json.decodeFromString<List<RemoteQuoteDto>>(body).map { dto ->
                UserQuote(quote = dto.quote, id = dto.id, userId = dto.userId)
            }
        }
    }

    companion object {
        const val BASE_URL_KEY = "content_base_url"
    }
}

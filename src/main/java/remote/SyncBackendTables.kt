package remote

import app.uuid.AccountManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.FieldNamingPolicy
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.velmerel.Quotes
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.ServiceLocator
import entity.CollectionEntity
import entity.UserAppEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserOwnQuoteFavoriteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity
import entity.UserQuoteFavoriteEntity
import java.io.IOException
import java.net.URLEncoder
import java.time.LocalDate
import java.time.OffsetDateTime
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import utils.sharedPreferences

/**
 * The account sync backend's tables, as the sync worker (SyncPendingOperationsWorker) and the streak
 * sync read and write them: the backend's REST API over each table (GET with `column=eq.value`
 * filters, POST, PATCH, DELETE at {base}/rest/v1/{table}), signed with the signed-in account's
 * access token. The backend's address is the Remote Config value `supabase_url`, else the app setting
 * of that name; without one every write fails with [SyncBackendUnavailableException] and every
 * download comes back as a failed [FetchResult], so the worker keeps its queued operations and
 * leaves local data as it is.
 */
class SyncBackendUnavailableException(table: String) :
    IOException("No account sync backend address is set ($table)")

/** One table's download: its rows, or the message of the error that stopped it. */
class FetchResult<out T>(val items: List<T>, val errorMessage: String?) {
    val isSuccess: Boolean
        get() = errorMessage == null

    companion object {
        fun <T> failure(error: Throwable): FetchResult<T> =
            FetchResult(emptyList(), error.message ?: error.javaClass.simpleName)
    }
}

/** The backend's address and its HTTP calls, with the rows in the backend's snake_case JSON. */
object SyncBackend {

    const val BASE_URL_KEY = "supabase_url"

    // The registry's client for the sync backend (its session interceptor names the user app id).
    private val client by lazy { ServiceLocator.buildSecondaryHttpClient() }
    private val json = "application/json; charset=utf-8".toMediaType()

    val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .serializeNulls()
        .registerTypeAdapter(OffsetDateTime::class.java, JsonSerializer<OffsetDateTime> { value, _, _ -> JsonPrimitive(value.toString()) })
        .registerTypeAdapter(OffsetDateTime::class.java, JsonDeserializer { element, _, _ -> OffsetDateTime.parse(element.asString) })
        .registerTypeAdapter(LocalDate::class.java, JsonSerializer<LocalDate> { value, _, _ -> JsonPrimitive(value.toString()) })
        .registerTypeAdapter(LocalDate::class.java, JsonDeserializer { element, _, _ -> LocalDate.parse(element.asString) })
        .create()

    fun baseUrl(): String? =
        (RemoteConfigManager.findValue(BASE_URL_KEY)?.takeIf { it.isNotBlank() }
            ?: Quotes.getContext().sharedPreferences().getString(BASE_URL_KEY, null))
            ?.takeIf { it.isNotBlank() }?.trimEnd('/')

    /**
     * Sends [method] to [path] under the base address with the JSON [body] (signed with the
     * account's access token when one is saved) and answers the response's text. No address
     * throws [SyncBackendUnavailableException] for [table]; an error status throws an IOException.
     */
    fun call(table: String, method: String, path: String, body: String? = null): String {
        val base = baseUrl() ?: throw SyncBackendUnavailableException(table)
        val request = Request.Builder()
            .url("$base/$path")
            .method(method, body?.toRequestBody(json))
            .header("Prefer", "return=representation")
            .apply { AccountManager.getAccessToken()?.let { header("Authorization", "Bearer $it") } }
            .build()
        client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("$method $table failed (HTTP ${response.code}): $text")
            return text
        }
    }
}

/** A table of the sync backend, by its name there. */
abstract class SyncBackendTable(private val table: String) {

    private fun path(filters: Array<out Pair<String, Any>>): String =
        "rest/v1/$table" + filters.joinToString("&", prefix = if (filters.isEmpty()) "" else "?") { (column, value) ->
            column + "=eq." + URLEncoder.encode(value.toString(), "UTF-8")
        }

    private fun <T> rows(text: String, type: Class<T>): List<T> =
        SyncBackend.gson.fromJson(text, TypeToken.getParameterized(List::class.java, type).type)

    /** The rows that match every `column = value` filter. */
    protected fun <T> select(type: Class<T>, vararg filters: Pair<String, Any>): List<T> =
        rows(SyncBackend.call(table, "GET", path(filters)), type)

    /** Inserts [row] and returns it as the server stored it (with the id it gave). */
    protected fun <T> insert(row: Any, type: Class<T>): T =
        rows(SyncBackend.call(table, "POST", path(emptyArray()), SyncBackend.gson.toJson(row)), type).first()

    protected fun update(changes: Any, vararg filters: Pair<String, Any>) {
        SyncBackend.call(table, "PATCH", path(filters), SyncBackend.gson.toJson(changes))
    }

    protected fun delete(vararg filters: Pair<String, Any>) {
        SyncBackend.call(table, "DELETE", path(filters))
    }

    protected fun <T> download(type: Class<T>): FetchResult<T> =
        try {
            FetchResult(select(type), null)
        } catch (error: Exception) {
            FetchResult.failure(error)
        }
}

/** The user's collections (user_collection). */
class RemoteCollections : SyncBackendTable("user_collection") {
    /** Creates the collection and returns it with the id the server gave it. */
    fun createCollection(collection: CollectionEntity): CollectionEntity = insert(collection, CollectionEntity::class.java)

    fun updateCollection(collection: CollectionEntity): Unit = update(collection, "id" to collection.id)

    fun deleteCollection(id: Long): Unit = delete("id" to id)

    fun fetch(): FetchResult<CollectionEntity> = download(CollectionEntity::class.java)
}

/** The user's saved quotes (user_quote), by their id. */
class RemoteQuotes : SyncBackendTable("user_quote") {
    fun findById(id: String): UserQuoteEntity? = select(UserQuoteEntity::class.java, "id" to id).firstOrNull()

    /** Inserts the quote and returns the row the server stored, by its id. */
    fun createQuote(quote: UserQuoteEntity): RemoteRow =
        RemoteRow(UUID.fromString(insert(quote, UserQuoteEntity::class.java).id))

    fun fetch(): FetchResult<UserQuoteEntity> = download(UserQuoteEntity::class.java)
}

/** A row the server stored, by the id it has there. */
data class RemoteRow(val id: UUID)

/** Links of saved quotes to collections (user_quote_collection). */
class RemoteQuoteCollections : SyncBackendTable("user_quote_collection") {
    fun create(link: UserQuoteCollectionEntity): UserQuoteCollectionEntity = insert(link, UserQuoteCollectionEntity::class.java)

    /** Removes the links of the saved quote with this id. */
    fun delete(id: String): Unit = delete("quote_id" to id)

    fun fetch(): FetchResult<UserQuoteCollectionEntity> = download(UserQuoteCollectionEntity::class.java)
}

/** Links of the user's own quotes to collections (user_own_quote_collection). */
class RemoteOwnQuoteCollections : SyncBackendTable("user_own_quote_collection") {
    fun insert(link: UserOwnQuoteCollectionEntity): UserOwnQuoteCollectionEntity = insert(link, UserOwnQuoteCollectionEntity::class.java)

    /** Removes the links of the own quote with this id. */
    fun remove(id: UUID): Unit = delete("own_quote_id" to id)

    fun fetch(): FetchResult<UserOwnQuoteCollectionEntity> = download(UserOwnQuoteCollectionEntity::class.java)
}

/** The quotes the user wrote (user_own_quote). */
class RemoteOwnQuotes : SyncBackendTable("user_own_quote") {
    fun fetchById(id: UUID): UserOwnQuoteEntity? = select(UserOwnQuoteEntity::class.java, "id" to id).firstOrNull()

    fun create(quote: UserOwnQuoteEntity): UserOwnQuoteEntity = insert(quote, UserOwnQuoteEntity::class.java)

    fun update(quote: UserOwnQuoteEntity): Unit = update(quote, "id" to quote.id)

    fun deleteById(id: String): Unit = delete("id" to id)

    fun fetch(): FetchResult<UserOwnQuoteEntity> = download(UserOwnQuoteEntity::class.java)
}

/** The saved quotes the user marked as favorite (user_quote_favorite), by the quote's id. */
class RemoteQuoteFavorites : SyncBackendTable("user_quote_favorite") {
    fun create(userQuoteId: String): UserQuoteFavoriteEntity =
        insert(mapOf("quote_id" to userQuoteId, "sync_status" to "synced"), UserQuoteFavoriteEntity::class.java)

    fun delete(userQuoteId: String): Unit = delete("quote_id" to userQuoteId)

    fun fetch(): FetchResult<UserQuoteFavoriteEntity> = download(UserQuoteFavoriteEntity::class.java)
}

/** The own quotes the user marked as favorite (user_own_quote_favorite), by the own quote's id. */
class RemoteOwnQuoteFavorites : SyncBackendTable("user_own_quote_favorite") {
    fun insert(userOwnQuoteId: UUID): UserOwnQuoteFavoriteEntity =
        insert(mapOf("own_quote_id" to userOwnQuoteId, "sync_status" to "synced"), UserOwnQuoteFavoriteEntity::class.java)

    fun remove(userOwnQuoteId: UUID): Unit = delete("own_quote_id" to userOwnQuoteId)

    fun fetch(): FetchResult<UserOwnQuoteFavoriteEntity> = download(UserOwnQuoteFavoriteEntity::class.java)
}

/** The words and authors the user muted (user_muted_content). */
class RemoteMutedWords : SyncBackendTable("user_muted_content") {
    fun fetchById(id: UUID): UserMutedWordEntity? = select(UserMutedWordEntity::class.java, "id" to id).firstOrNull()

    fun create(mutedWord: UserMutedWordEntity): UserMutedWordEntity = insert(mutedWord, UserMutedWordEntity::class.java)

    fun update(mutedWord: UserMutedWordEntity): Unit = update(mutedWord, "id" to mutedWord.id)

    fun deleteById(id: String): Unit = delete("id" to id)

    fun fetch(): FetchResult<UserMutedWordEntity> = download(UserMutedWordEntity::class.java)
}

/** The account's app record (user_app): its premium and trial dates. */
class RemoteUserApp : SyncBackendTable("user_app") {
    /** The account's record as the server holds it at [nowMillis]; null when it has none. */
    fun writeSnapshot(userId: Long, @Suppress("UNUSED_PARAMETER") nowMillis: Long): UserAppEntity? =
        select(UserAppEntity::class.java, "id" to userId).firstOrNull()

    fun writeSubscriptionDates(
        userId: Long,
        nowMillis: Long,
        premiumStart: LocalDate?,
        premiumEnd: LocalDate?,
        trialEnd: LocalDate?
    ): Unit = update(
        mapOf("premium_start" to premiumStart, "premium_end" to premiumEnd, "trial_end" to trialEnd, "updated_at" to nowMillis),
        "id" to userId
    )
}

/** The account's app record as the streak sync reads it: its id and its streak JSON. */
data class RemoteUserAppRecord(val id: Long, val streakJson: String?)

/** The streak JSON of the account's app record (user_app). */
class RemoteStreaks : SyncBackendTable("user_app") {
    /** The account's record at [timestamp]; null when it has none. */
    fun fetchUserApp(userId: Long, @Suppress("UNUSED_PARAMETER") timestamp: Long): RemoteUserAppRecord? =
        select(RemoteUserAppRecord::class.java, "id" to userId).firstOrNull()

    fun saveStreaks(userId: Long, timestamp: Long, payload: String): Unit =
        update(mapOf("streak_json" to payload, "updated_at" to timestamp), "id" to userId)
}

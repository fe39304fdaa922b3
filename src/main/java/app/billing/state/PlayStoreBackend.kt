package app.billing.state

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.velmerel.billing.backend.SubscriptionStateResponse
import com.velmerel.billing.backend.ValidatePurchaseRequest
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.UserPreferences
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** What a silent restore came to. */
enum class SyncOutcome {
    /** The backend took the purchases. */
    SYNCED,

    /** The user holds no purchases, so nothing was sent. */
    NOTHING_TO_SYNC,

    /** The backend could not be reached or refused the request. */
    FAILED
}

/** The backend address and the user that one round of requests is made for. */
data class BackendSession(val baseUrl: String, val userId: String?)

/** One store purchase as the restore sends it. */
data class PurchaseItem(
    @SerializedName("product_ids") val productIds: List<String>,
    @SerializedName("purchase_token") val purchaseToken: String,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("purchase_time") val purchaseTime: Long,
    @SerializedName("acknowledged") val acknowledged: Boolean
)

/**
 * The purchase backend the Play purchases are checked against. Its address is the Remote Config
 * value [BASE_URL_KEY]; it is enabled only while that holds an address. Without one (the default)
 * nothing is sent, and a validation that is asked for fails and waits in the pending list.
 * Answers of the backend are only read; none of them grants premium here.
 */
object PlayStoreBackend {
    const val BASE_URL_KEY = "billing_backend_base_url"

    /** The {app} path segment of the endpoints. */
    const val APP = "vocabulary"

    val name: String = "play_store"

    private val repository by lazy { BackendRepository() }

    fun isEnabled(): Boolean = baseUrl().isNotEmpty()

    fun currentSession(): BackendSession =
        BackendSession(baseUrl = baseUrl(), userId = UserPreferences.getUniqueUserId())

    /** The backend's name and host, for the logs. */
    fun label(): String {
        val base = baseUrl()
        return if (base.isEmpty()) "$name, no address" else "$name at $base"
    }

    fun repository(): BackendRepository = repository

    private fun baseUrl(): String =
        RemoteConfigManager.findValue(BASE_URL_KEY)?.trim()?.trimEnd('/').orEmpty()
}

/**
 * Requests to the purchase backend: `POST /v1/android/{app}/purchases/validate` (one purchase,
 * answers its [SubscriptionStateResponse]) and `POST /v1/android/{app}/purchases/restore` (all the
 * user's purchases). JSON over the app's primary OkHttp client.
 */
class BackendRepository internal constructor() {
    private val gson = Gson()
    private val json = "application/json; charset=UTF-8".toMediaType()

    /** Sends [request] for checking; fails when the backend can't be reached or answers an error. */
    fun validate(session: BackendSession, request: ValidatePurchaseRequest): Result<SubscriptionStateResponse> =
        runCatching {
            val body = post(session, "purchases/validate", gson.toJson(request))
            gson.fromJson(body, SubscriptionStateResponse::class.java)
                ?: throw IOException("Empty validation answer")
        }

    /** Sends the user's purchases; the answer's body is not needed. */
    fun restore(session: BackendSession, userId: String, source: String, items: List<PurchaseItem>): Result<Unit> =
        runCatching {
            post(session, "purchases/restore", gson.toJson(RestoreRequest(userId, source, items)))
            Unit
        }

    private fun post(session: BackendSession, path: String, json: String): String {
        if (session.baseUrl.isEmpty()) {
            throw IOException("Remote config has no ${PlayStoreBackend.BASE_URL_KEY} value")
        }
        val request = Request.Builder()
            .url("${session.baseUrl}/v1/android/${PlayStoreBackend.APP}/$path")
            .post(json.toRequestBody(this.json))
            .build()
        ServiceLocator.buildPrimaryHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Backend answered ${response.code} for $path")
            return response.body?.string().orEmpty()
        }
    }

    private data class RestoreRequest(
        @SerializedName("user_id") val userId: String,
        @SerializedName("source") val source: String,
        @SerializedName("purchases") val purchases: List<PurchaseItem>
    )
}

/** Sends [items] of [userId] to the backend as a restore (the silent restore's step). */
fun BackendRepository.syncEntitlements(session: BackendSession, userId: String, items: List<PurchaseItem>): SyncOutcome {
    if (items.isEmpty()) return SyncOutcome.NOTHING_TO_SYNC
    return restore(session, userId, SILENT_RESTORE, items).fold(
        onSuccess = { SyncOutcome.SYNCED },
        onFailure = {
            app.screen.Logger.log("PlayStoreBackendSync", "Restore failed", it)
            SyncOutcome.FAILED
        }
    )
}

private const val SILENT_RESTORE = "silent_restore"

/*
 * Gives the billing code its backend and its store of failed validations. PendingValidations keeps
 * every pending request in one JSON map, keyed by purchase token, under a single key of the
 * default preferences. Each call reads that map and each change rewrites it whole. add and remove
 * are synchronized on the object, so one's read-then-write can't interleave with the other's and
 * drop an entry.
 */
package app.billing.state

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.billing.backend.ValidatePurchaseRequest
import com.velmerel.managers.AppDependencies
import utils.defaultPreferences

/** The billing backend in use, and its store of validations still to be done. */
object BillingController {
    fun isEnabled(): Boolean = backend().isEnabled()

    fun backend(): PlayStoreBackend = PlayStoreBackend

    fun config(): PendingValidations = PendingValidations
}

/**
 * Purchases whose backend validation failed, kept (by purchase token) in the app's preferences
 * until a later validation of them succeeds.
 */
object PendingValidations {
    private const val KEY = "billing_pending_validations"
    private val gson = Gson()
    private val type = object : TypeToken<Map<String, ValidatePurchaseRequest>>() {}.type

    private val preferences: SharedPreferences
        get() = AppDependencies.getAppContext().defaultPreferences()

    fun hasPendingValidations(): Boolean = read().isNotEmpty()

    fun pendingValidations(): List<ValidatePurchaseRequest> = read().values.toList()

    @Synchronized
    fun add(request: ValidatePurchaseRequest) {
        // The map is keyed by token, so adding the same purchase again replaces its earlier
        // request instead of listing it twice.
        write(read() + (request.purchaseToken to request))
    }

    @Synchronized
    fun remove(request: ValidatePurchaseRequest) {
        val current = read()
        // A token not on the list writes nothing.
        if (request.purchaseToken in current) write(current - request.purchaseToken)
    }

    private fun read(): Map<String, ValidatePurchaseRequest> {
        val json = preferences.getString(KEY, null) ?: return emptyMap()
        // orEmpty covers Gson answering null for a stored "null" or empty string, so callers
        // always get a map.
        return gson.fromJson<Map<String, ValidatePurchaseRequest>>(json, type).orEmpty()
    }

    private fun write(map: Map<String, ValidatePurchaseRequest>) {
        preferences.edit { putString(KEY, gson.toJson(map)) }
    }
}

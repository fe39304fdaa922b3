package app.billing.state

import android.content.SharedPreferences
import androidx.core.content.edit
import app.screen.Logger
import com.google.gson.Gson
import com.velmerel.billing.backend.SubscriptionStateResponse
import com.velmerel.billing.backend.ValidatePurchaseRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks one purchase with the backend. An answer is kept, by purchase token, in the storage that
 * [validate]'s supplier gives, and clears the purchase from the pending list; a failure puts the
 * purchase on the pending list (retried by BillingPendingValidationsWorker) and answers null.
 * Nothing here changes the premium state.
 */
object BackendValidator {
    private const val STATE_KEY_PREFIX = "billing_backend_state_"
    private val gson = Gson()

    suspend fun validate(
        request: ValidatePurchaseRequest,
        backend: PlayStoreBackend,
        config: PendingValidations,
        premiumSupplier: () -> Any?
    ): SubscriptionStateResponse? {
        val result = withContext(Dispatchers.IO) {
            backend.repository().validate(backend.currentSession(), request)
        }
        return result.fold(
            onSuccess = { response ->
                config.remove(request)
                val storage = premiumSupplier() as SharedPreferences
                storage.edit { putString(STATE_KEY_PREFIX + request.purchaseToken, gson.toJson(response)) }
                response
            },
            onFailure = { error ->
                Logger.log("BackendValidator", "Validation of ${request.productId} failed", error)
                config.add(request)
                null
            }
        )
    }
}

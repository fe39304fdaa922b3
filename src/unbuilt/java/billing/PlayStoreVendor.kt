/*
 * Wraps Play Billing client calls and applies purchases once the backend has validated them.
 * connect turns the callback-based startConnection into a suspending Boolean. validatePurchase
 * sends the request through PlayStoreBackendSync, maps the queried purchase and the response to a
 * premium status, and applies it. runRequest sends a token to the backend as either a state fetch
 * or a restore.
 */
package billing

import android.app.Activity
import app.billing.state.BackendApi
import app.billing.state.SubscriptionStateMapper
import app.screen.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.velmerel.billing.backend.RestorePurchasesRequest
import com.velmerel.billing.backend.ValidatePurchaseRequest
import com.velmerel.managers.Analytics
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal object PlayStoreVendor {
    /**
     * Resumes with true only when setup reports OK; any other response code, or a disconnect,
     * gives false.
     */
    private suspend fun connect(): Boolean = suspendCancellableCoroutine { cont ->
        billingClient().startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // The isActive guard stops a second resume when a later callback fires, for
                // example a disconnect after setup has finished.
                if (cont.isActive) cont.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                if (cont.isActive) cont.resume(false)
            }
        })
    }

    private fun launchFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        billingClient().launchBillingFlow(activity, params)

    private suspend fun handlePurchasesUpdate(update: PurchasesUpdate) {
        handlePurchases(update.purchases)
    }

    private suspend fun trialConfirmation(productId: String) {
        loadProducts().onSuccess { products ->
            val product = products.find { it.id == productId }
            // If the product is not found, the event is still tracked with empty properties.
            val props = product?.let { productAnalyticsProperties(it) } ?: mapOf()
            Analytics.trackEvent("Purchase Premium Trial - Confirmed", props)
        }
    }

    private suspend fun validatePurchase(request: ValidatePurchaseRequest, purchase: Purchase) {
        // On a null backend answer, the method returns without changing premium status.
        val response = PlayStoreBackendSync.validatePurchase(request) ?: return
        // A failure in the query, the mapping or applying the status ends in onFailure and is
        // logged, not thrown.
        runCatching {
            queryPurchase(purchase)
        }.mapCatching { product ->
            SubscriptionStateMapper.toPremiumStatus(
                product = product,
                response = response,
                verifiedAtMillis = System.currentTimeMillis()
            )
        }.mapCatching { status ->
            if (status != null) {
                applyPremiumStatus(status)
            } else {
                // A null status is logged and nothing is applied.
                Logger.log(
                    "PlayStoreVendor",
                    "Backend validate answer not applied: not premium"
                )
            }
        }.onFailure(Logger::logError)
    }

    private suspend fun runRequest(
        type: RequestType,
        backend: BackendApi,
        token: String,
        purchases: List<Purchase>?,
        products: List<ProductDetails>?,
        origin: String?,
    ): Result<*> =
        when (type) {
            // STATE uses only the token and ignores the purchases, products and origin.
            RequestType.STATE -> backend.fetchState(token)
            RequestType.RESTORE -> backend.restorePurchases(
                RestorePurchasesRequest(
                    token,
                    restorePayload(token, purchases, products, origin)
                )
            )
        }
}

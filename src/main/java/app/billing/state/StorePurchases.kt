/*
 * Reads the purchases Play holds and turns them into PurchaseItems for a backend restore. Each
 * call builds its own BillingClient, connects it, then queries subscriptions and then one-time
 * products. Purchases that are pending or in any other state are dropped. If Play can't be reached
 * or either query fails, the answer is null rather than a partial list. The connection is ended on
 * every way out.
 */
package app.billing.state

import app.screen.Logger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import com.velmerel.managers.AppDependencies
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** The purchases Play holds for this device's account (subscriptions and one-time products). */
object StorePurchases {
    /**
     * The purchased items, or null when Play can't be reached. [userId] and [source] go to the log
     * line only; Play answers for the account signed in on the device.
     */
    suspend fun loadItems(userId: String, source: String): List<PurchaseItem>? {
        // A fresh client on each call. The purchase listener does nothing because this code only
        // queries and never buys.
        val client = BillingClient.newBuilder(AppDependencies.getAppContext())
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        try {
            // connect suspends until setup finishes or the service disconnects. On false, no query
            // is tried.
            if (!connect(client)) {
                Logger.log("StorePurchases", "$source for $userId: Play billing not available")
                return null
            }
            val purchases = mutableListOf<Purchase>()
            // Both product types must answer OK. If the second query fails, the purchases already
            // collected from the first are discarded too.
            for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
                val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
                val result = client.queryPurchasesAsync(params)
                if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Logger.log("StorePurchases", "$source for $userId: query $type answered ${result.billingResult.responseCode}")
                    return null
                }
                purchases += result.purchasesList
            }
            // Only PURCHASED entries become items. For example, one active subscription plus one
            // pending in-app purchase gives a single item.
            return purchases
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .map {
                    PurchaseItem(
                        productIds = it.products,
                        purchaseToken = it.purchaseToken,
                        orderId = it.orderId,
                        purchaseTime = it.purchaseTime,
                        acknowledged = it.isAcknowledged
                    )
                }
        } finally {
            // Runs on each return, on exceptions and on cancellation, so the client is always
            // released.
            client.endConnection()
        }
    }

    private suspend fun connect(client: BillingClient): Boolean = suspendCancellableCoroutine { cont ->
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Setup and disconnect can both be reported to this listener. The isActive check
                // keeps a later callback from resuming the continuation a second time, which would
                // throw.
                if (cont.isActive) cont.resume(result.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                if (cont.isActive) cont.resume(false)
            }
        })
    }
}

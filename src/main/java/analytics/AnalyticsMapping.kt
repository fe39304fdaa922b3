package analytics

import billing.Callback
import com.android.billingclient.api.Purchase

/**
 * Event params that describe a purchase or the billing flow's answer, merged into origin events.
 */
object AnalyticsMapping {

    fun purchaseMap(purchase: Purchase): Map<String, Any?> = mapOf(
        "Order Id" to purchase.orderId,
        "Product Id" to purchase.products.joinToString(","),
        "Purchase Time" to purchase.purchaseTime,
        "Purchase State" to purchase.purchaseState,
        "Auto Renewing" to purchase.isAutoRenewing,
        "Quantity" to purchase.quantity
    )

    fun callbackMap(callback: Callback): Map<String, Any?> = mapOf(
        "Billing Response Code" to callback.responseCode,
        "Billing Message" to callback.debugMessage
    )
}

package purchases

/**
 * One purchase the store confirmed: its order, the products it bought, the token the store knows it
 * by and when it was made (epoch millis). BillingManager.trackPurchase hands it to Analytics.
 */
data class PurchaseInfo(
    val orderId: String?,
    val productIds: List<String>,
    val purchaseToken: String,
    val purchaseTime: Long,
)

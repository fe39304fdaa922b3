package com.velmerel.managers

/**
 * What a purchase is started with: the label it is logged under (a failed purchase is logged with
 * the title, or the product id when there is no title), the screen it was started from, and the
 * product details BillingManager.trackPurchase hands to Analytics with a completed purchase.
 */
data class PurchaseRequest(
    val title: String? = null,
    val source: String? = null,
    val productId: String? = null,
    val price: Double? = null,
    val currency: String? = null,
    val trialDays: Int? = null,
    val campaign: String? = null,
)

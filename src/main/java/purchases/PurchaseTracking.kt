package purchases

/**
 * The ad-campaign attribution of a purchase (the Google Ads click and campaign it came from), which
 * BillingManager.trackPurchase hands to Analytics as the purchase's googleAds data.
 */
data class PurchaseTracking(
    val clickId: String? = null,
    val campaignId: String? = null,
)

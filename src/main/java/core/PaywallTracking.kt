package core

import com.velmerel.Quotes
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R
import helpers.ProductCache

/** The paywall's events, sent through [Analytics]. */
object AnalyticsTracker {

    /** The paywall [event] was shown, with the campaign it came from and the [sourceScreen]. */
    fun trackScreen(
        event: String,
        campaign: String?,
        name: String?,
        medium: String?,
        content: String?,
        sourceScreen: String,
        origin: String?,
    ) = Analytics.trackEvent(
        event,
        mapOf(
            "Source Campaign" to campaign,
            "Source Name" to name,
            "Source Medium" to medium,
            "Source Content" to content,
            "Source Screen" to sourceScreen,
            "Origin" to origin,
        ),
    )

    fun logEventWithProperties(event: String, properties: Map<String, Any?>) = Analytics.logEventWithProperties(event, properties)

    fun logEvent(event: String, property: Pair<String, Any?>) = Analytics.logEvent(event, property)

    /** A failed store call: [message] names it, [details] is the store's message. */
    fun logError(message: String, details: String?, screenName: String, params: Map<String, Any?>) =
        Analytics.logError(message, details, screenName, params)
}

/** The store's prices as the paywall shows them (ProductCache: empty until the store lists the product). */
object PremiumPriceFormatter {

    fun formatPrice(productId: String): String = ProductCache.getFormattedPrice(productId)

    /** The price in micros as digits; empty when the product isn't listed. */
    fun priceAmount(productId: String): String = ProductCache.getPriceMicros(productId)

    /** The free-trial days of the annual plan (0 without a listed trial). */
    fun trialDays(): Int = ProductCache.getTrialDays(Quotes.appContext().getString(R.string.premium_annual))
}

/** What a purchase is tracked under: the [event] and where the paywall was opened from. */
data class PurchaseSource(
    val event: String,
    val campaign: String?,
    val medium: String?,
    val name: String?,
    val content: String?,
    val sourceScreen: String,
)

package bk

/**
 * What the billing side knows of the user's subscription: its [Detail] (the offer it was bought
 * with and its product ids), or [None] when the user has no subscription.
 */
sealed class SubscriptionInfo {
    data class Detail(val offer: OfferType, val skus: List<String>) : SubscriptionInfo()

    data object None : SubscriptionInfo()
}

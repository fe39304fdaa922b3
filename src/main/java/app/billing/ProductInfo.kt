package app.billing

/** A product the user owns, as the store reports it. */
sealed class ProductInfo {
    abstract val productId: String

    /**
     * A subscription: the kind of offer it was bought with, the ids of its offers (the first is the
     * SKU the screens show) and whether it is still active.
     */
    data class Subscription(
        override val productId: String,
        val offerType: OfferType,
        val offerIds: List<String>,
        val isActive: Boolean,
    ) : ProductInfo()

    /** A one-time (lifetime) purchase. */
    data class Lifetime(override val productId: String) : ProductInfo()
}

package app.billing

/** The offer a subscription was bought with: a free trial, or the regular price. */
enum class OfferType {
    TRIAL,
    REGULAR,
}

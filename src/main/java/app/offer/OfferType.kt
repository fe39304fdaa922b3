package app.offer

/**
 * The plan a special-event offer sells: the lifetime product when the offer's SKU is "lifetime"
 * and the store has it, otherwise the yearly subscription (PromoOffers.toOfferType).
 */
enum class OfferType {
    Lifetime,
    Yearly,
}

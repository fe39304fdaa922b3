package extensions

/**
 * The product id of [sku]'s variant for the offer [tag]: the sku and the tag joined by "_", the
 * way the renewal and sale variants of a product are named ("lifetime" -> "lifetime_s").
 * A blank tag leaves the sku unchanged.
 */
fun withOfferTag(sku: String, tag: String): String =
    if (tag.isBlank()) sku else "${sku}_${tag.trim()}"

package purchases

/**
 * Whether a product lookup found the user premium (with the product that makes them so) or not.
 */
sealed class PurchaseStatus {
    data class Premium(val product: PurchasedProduct) : PurchaseStatus()

    object NotPremium : PurchaseStatus()
}

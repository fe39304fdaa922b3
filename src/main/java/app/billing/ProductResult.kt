package app.billing

/**
 * The store's answer when asked for the user's current product or for a restore: the product it
 * reports, or a failure with the store's message (no purchase, or the store is not available).
 */
sealed class ProductResult {
    data class Success(val info: ProductInfo) : ProductResult()

    data class Failure(val message: String) : ProductResult()
}

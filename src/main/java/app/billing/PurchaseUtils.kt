package app.billing

object PurchaseUtils {

    /** Whether the product gives premium: an active subscription or a lifetime purchase. */
    fun isPremium(info: ProductInfo): Boolean = when (info) {
        is ProductInfo.Subscription -> info.isActive
        is ProductInfo.Lifetime -> true
    }
}

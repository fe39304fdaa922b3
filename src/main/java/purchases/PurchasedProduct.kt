package purchases

import java.util.Date

/**
 * What the store says the user owns: nothing, a subscription (its free trial or a paid period:
 * start and end of the period, the products, and the billing issue the store reports, if any), or
 * a lifetime purchase made on [Lifetime.date].
 */
sealed class PurchasedProduct {
    object None : PurchasedProduct()

    data class Trial(
        val startDate: Date,
        val endDate: Date,
        val productIds: List<String>,
        val periodType: PeriodType,
        val willRenew: Boolean,
        val billingIssue: Date? = null,
    ) : PurchasedProduct()

    data class Lifetime(val productId: String, val date: Date) : PurchasedProduct()

    /** The store's kind of subscription period: the free trial or a paid (normal) period. */
    enum class PeriodType { TRIAL, NORMAL }
}

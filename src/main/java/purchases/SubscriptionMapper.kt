package purchases

import com.velmerel.managers.Plan
import com.velmerel.managers.SubscriptionStatus

/**
 * Reads what BillingManager stores from a subscription the store reports: its plan (the premium
 * tier), its billing status and its auto-renewal status.
 */
object SubscriptionMapper {

    /** The free-trial period is the trial plan; a paid period is the yearly plan. */
    fun planType(product: PurchasedProduct.Trial): Plan =
        when (product.periodType) {
            PurchasedProduct.PeriodType.TRIAL -> Plan.trial
            PurchasedProduct.PeriodType.NORMAL -> Plan.yearly
        }

    /**
     * trial during the free trial; otherwise accountHold while the store reports a billing issue,
     * cancelled once it no longer renews, else subscribed.
     */
    fun billingStatus(product: PurchasedProduct.Trial): SubscriptionStatus =
        when {
            product.periodType == PurchasedProduct.PeriodType.TRIAL -> SubscriptionStatus.trial
            product.billingIssue != null -> SubscriptionStatus.accountHold
            !product.willRenew -> SubscriptionStatus.cancelled
            else -> SubscriptionStatus.subscribed
        }

    /** Whether the subscription renews by itself (autoRenewing) or was cancelled. */
    fun subscriptionStatus(product: PurchasedProduct.Trial): RenewalStatus =
        if (product.willRenew) RenewalStatus.autoRenewing else RenewalStatus.cancelled
}

/**
 * The stored auto-renewal status: a renewing or cancelled subscription, a lifetime purchase, or
 * none.
 */
enum class RenewalStatus { autoRenewing, cancelled, lifetime, none }

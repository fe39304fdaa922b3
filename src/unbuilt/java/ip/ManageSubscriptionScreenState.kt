/*
 * Immutable snapshot of the subscription screen: tier and status are required, while trial flag,
 * dates, pending action, billing issue and SKU default to false or null.
 */
package ip

import billing.BillingIssueType
import com.velmerel.managers.PremiumTier
import com.velmerel.managers.SubscriptionStatus
import er.UiAction

data class ManageSubscriptionScreenState(
    val premiumTier: PremiumTier,
    val subscriptionStatus: SubscriptionStatus,
    val isTrial: Boolean = false,
    val subscriptionStart: String? = null,
    val subscriptionExpires: String? = null,
    val uiAction2: UiAction? = null,
    val billingIssueType: BillingIssueType? = null,
    val currentSku: String? = null
)

/*
 * Immutable snapshot of what the manage-subscription screen shows: plan tier, status, trial flag,
 * start and expiry strings, billing issue, SKU, and flags for self-service cancel and the refund
 * entry.
 */
package app.subscription

import billing.BillingIssueType
import com.velmerel.managers.SubscriptionTier
import com.velmerel.managers.SubscriptionStatus
import app.ui.UiAction

data class ManageSubscriptionScreenState(
    val premiumTier: SubscriptionTier,
    val subscriptionStatus: SubscriptionStatus,
    val isTrial: Boolean = false,
    val subscriptionStart: String? = null,
    val subscriptionExpires: String? = null,
    val uiAction: UiAction? = null,
    val billingIssueType: BillingIssueType? = null,
    val currentSku: String? = null,
    val isSelfServiceCancelEnabled: Boolean = false,
    val showsRefundEntry: Boolean = false
)

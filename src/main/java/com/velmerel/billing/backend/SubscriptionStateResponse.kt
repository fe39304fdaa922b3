package com.velmerel.billing.backend

import com.google.gson.annotations.SerializedName

/**
 * The purchase backend's view of one subscription or lifetime purchase: what it answers to a
 * validation or a restore. Times are ISO-8601 strings or epoch milliseconds as text (see
 * app.billing.state.MillisParser).
 */
data class SubscriptionStateResponse(
    @SerializedName("active") val active: Boolean? = null,
    @SerializedName("state") val state: PaymentApiSubscriptionState? = null,
    @SerializedName("tier") val tier: PaymentApiTier? = null,
    @SerializedName("entitlement_id") val entitlementId: String? = null,
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("purchased_at") val purchasedAt: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("trial_ends_at") val trialEndsAt: String? = null,
    @SerializedName("auto_renew") val autoRenew: Boolean? = null,
    @SerializedName("billing_issue") val billingIssue: PaymentApiBillingIssue? = null
)

/** A payment problem the backend reports for a subscription. */
data class PaymentApiBillingIssue(
    @SerializedName("type") val type: PaymentApiBillingIssueType? = null,
    @SerializedName("grace_period_ends_at") val gracePeriodEndsAt: String? = null,
    @SerializedName("access_ends_at") val accessEndsAt: String? = null
)

enum class PaymentApiSubscriptionState {
    @SerializedName("active") ACTIVE,
    @SerializedName("in_trial") IN_TRIAL,
    @SerializedName("in_grace_period") IN_GRACE_PERIOD,
    @SerializedName("on_hold") ON_HOLD,
    @SerializedName("canceled") CANCELED,
    @SerializedName("paused") PAUSED,
    @SerializedName("expired") EXPIRED,
    @SerializedName("revoked") REVOKED
}

enum class PaymentApiTier {
    @SerializedName("trial") TRIAL,
    @SerializedName("weekly") WEEKLY,
    @SerializedName("monthly") MONTHLY,
    @SerializedName("yearly") YEARLY,
    @SerializedName("lifetime") LIFETIME
}

enum class PaymentApiBillingIssueType {
    @SerializedName("grace_period") GRACE_PERIOD,
    @SerializedName("account_hold") ACCOUNT_HOLD
}

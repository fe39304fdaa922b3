package billing

/**
 * A payment problem of the subscription: in the grace period the store still grants access while
 * it retries the payment; on account hold access is paused until the payment is fixed. [id] is
 * the form kept in intents and in SettingsManager's billing-issue state, [label] the analytics
 * name.
 */
enum class BillingIssueType(val id: String, val label: String) {
    GracePeriod("grace_period", "Grace Period"),
    AccountHold("account_hold", "Account Hold");

    val analyticsName: String
        get() = label

    companion object {
        /** The type with this id (or constant name, in any case); null for anything else. */
        fun from(id: String): BillingIssueType? =
            entries.firstOrNull { it.id.equals(id, ignoreCase = true) || it.name.equals(id, ignoreCase = true) }

        /** The type of a stored billing-issue state; null while no issue is stored. */
        fun fromState(state: String?): BillingIssueType? = state?.let { from(it) }
    }
}

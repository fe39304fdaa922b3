package billing

/** The stored form of the billing issue, as SettingsManager keeps it in the subscription status. */
val BillingIssueType.value: String
    get() = id

package app.model.misc

import com.velmerel.managers.SubscriptionStatus

/** Subscription status helpers for the A/B test audiences. */
object SubscriptionUtils {
    /**
     * The SubscriptionStatus name a stored status stands for, matched without regard to case,
     * spaces, "_" or "-" ("Account_Hold" gives "accountHold"); anything else is "unknown".
     */
    fun normalizeSubscriptionStatus(status: String): String {
        val key = status.filter { it.isLetterOrDigit() }.lowercase()
        return SubscriptionStatus.entries.firstOrNull { it.name.lowercase() == key }?.name
            ?: SubscriptionStatus.unknown.name
    }
}

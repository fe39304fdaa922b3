package selection

import com.velmerel.managers.SettingsManager

/**
 * The user's subscription as the feed's read filter sees it. A subscriber's larger pool lets the
 * feed hold back only the quotes read most recently instead of the whole reading history.
 */
class SubscriptionStore {

    /** The stored premium tier while the user has a subscription; null without one. */
    fun getSubscription(): String? =
        SettingsManager.getPremiumTier()
            ?.takeIf { SettingsManager.haveSubscription() && it.isNotBlank() && it != NO_TIER }

    /** The texts of [history] (oldest first) that stay held back: the last [RECENT_READS] read. */
    fun getAllowedQuotes(history: List<String>): Set<String> =
        history.takeLast(RECENT_READS).toSet()

    private companion object {
        const val NO_TIER = "none"
        const val RECENT_READS = 300
    }
}

package config

import flags.Tracker
import serialization.JsonProvider

/** The rules a promoted app must pass before it is suggested; absent fields don't restrict. */
data class CrossPromotionConditions(
    val minReads: Int = 0,
    val minDaysSinceInstall: Int = 0,
    val requiresFreeUser: Boolean = false,
    val requiredGender: String? = null,
    val requiredReligion: String? = null,
)

/** One of the maker's other apps that the ad slots may promote, with its pick [weight]. */
data class CrossPromotionApp(
    val identifier: String = "",
    val weight: Int = 0,
    val conditions: CrossPromotionConditions? = null,
)

/** The cross-promotion list from remote config (SubscriptionProduct.CrossPromotionApps). */
data class CrossPromotionApps(val ads: List<CrossPromotionApp> = emptyList())

/** Typed reads of the SubscriptionProduct remote parameters. */
object SubscriptionProducts {

    fun getInt(key: SubscriptionProduct, default: Int): Int = Tracker.getInt(key, default)

    /**
     * The cross-promotion list; an absent or unreadable parameter gives an empty list, and
     * entries without an identifier are dropped.
     */
    fun getConfig(): CrossPromotionApps {
        val json = Tracker.getString(SubscriptionProduct.CrossPromotionApps, "")
        if (json.isBlank()) return CrossPromotionApps()
        val parsed = runCatching { JsonProvider.gson.fromJson(json, CrossPromotionApps::class.java) }.getOrNull()
        @Suppress("SENSELESS_COMPARISON")
        val ads = parsed?.ads?.filter { it != null && !it.identifier.isNullOrBlank() } ?: emptyList()
        return CrossPromotionApps(ads)
    }
}

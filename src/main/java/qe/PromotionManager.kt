package qe

import android.content.Context
import com.velmerel.managers.Analytics
import app.core.ContextUtils
import com.velmerel.vocabulary.R

/** The app's own promotions on the ad pages: which comes next, and taps on the social networks. */
object PromotionManager {

    /** The promotions the ad page takes turns with, in order. */
    private val adTypes = listOf(
        "sections", "network", "widget", "isntagram", "tiktok", "facebook", "pinterest", "twitter", "our_apps", "app"
    )

    /** The promotion after the one shown last (the first one the first time); stored as shown. */
    fun nextAdType(context: Context): String {
        val preferences = ContextUtils.getPreferences(context)
        val next = (preferences.getInt(KEY_LAST_AD_TYPE, -1) + 1).mod(adTypes.size)
        preferences.edit().putInt(KEY_LAST_AD_TYPE, next).apply()
        return adTypes[next]
    }

    /** The premium sections the sections promotion pages through. */
    fun sectionItems(context: Context): List<String> = listOf(
        R.string.premium_benefit_first,
        R.string.premium_benefit_second,
        R.string.premium_benefit_third,
        R.string.premium_benefit_fourth,
    ).map { context.getString(it) }

    fun trackInstagramTap() = trackTap("Instagram")

    fun trackTikTokTap() = trackTap("TikTok")

    fun trackFacebookTap() = trackTap("Facebook")

    fun trackPinterestTap() = trackTap("Pinterest")

    fun trackTwitterTap() = trackTap("Twitter")

    private fun trackTap(network: String) {
        Analytics.logEventWithProperty("Follow Us Ad - Network Tapped", "Network" to network)
    }

    private const val KEY_LAST_AD_TYPE = "pref_promotion_last_ad_type"
}

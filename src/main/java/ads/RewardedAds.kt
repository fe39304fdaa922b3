package ads

import android.app.Activity
import android.content.Context
import app.screen.Logger
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.velmerel.managers.Analytics
import com.velmerel.managers.BillingManager
import com.velmerel.model.FirebaseAd
import com.velmerel.view.menu.appicons.AppIconActivity
import adtype.FirebaseAdType as AdType

/** Told whether a rewarded ad shown for it ended with its reward, and which ad unit it was. */
interface RewardedAdListener {
    fun onRewardedAdResult(rewarded: Boolean, adUnitId: String)
}

/**
 * The rewarded ads of a placement's waterfall over AdsManager2's loaded ads. No ad shows while ads
 * are off or a subscription is active.
 */
object RewardedAdManager {

    private fun adsAllowed(): Boolean =
        AdsFlags.instance.shouldShowAds() && !BillingManager.hasPurchaseSubscriptions()

    private fun rewardedUnits(waterfall: List<FirebaseAd>?): List<FirebaseAd> =
        waterfall.orEmpty().filter {
            (it.type == AdType.rewarded || it.type == AdType.rewarded_interstitial) && !it.adUnitId.isNullOrEmpty()
        }

    /** A rewarded ad of [waterfall] is loaded and may show. */
    fun isAdAvailable(waterfall: List<FirebaseAd>?): Boolean =
        adsAllowed() && rewardedUnits(waterfall).any { AdsManager2.isLoaded(it.adUnitId.orEmpty()) }

    /**
     * The user would have been shown a rewarded ad of [waterfall] but none could be had: ads may
     * show, the waterfall has rewarded units, and every one of them failed to load. Units still
     * loading don't count as failed, so they start loading again.
     */
    fun isRewardCandidate(waterfall: List<FirebaseAd>?, context: Context): Boolean {
        if (!adsAllowed()) return false
        val units = rewardedUnits(waterfall)
        if (units.isEmpty()) return false
        val allFailed = units.all { AdsManager2.getError(it.adUnitId.orEmpty()) != null }
        if (!allFailed) units.forEach { AdsManager2.showAd(context, it) }
        return allFailed
    }

    /**
     * Shows the first loaded rewarded ad of the app icons' waterfall; [listener] hears of the
     * reward when the ad closes (AdsManager2.onDismissed). With no ad loaded nothing shows and
     * the listener hears nothing.
     */
    fun showRewardedAd(activity: Activity, listener: RewardedAdListener) {
        val unit = rewardedUnits(com.velmerel.managers.SettingsManager.getRemoteConfig().appIcons.waterfall)
            .firstOrNull { AdsManager2.isLoaded(it.adUnitId.orEmpty()) }
        val state = unit?.let { u -> AdsManager2.trackedAds.find { it.adUnitId == u.adUnitId && it.isReady() } }
        if (unit == null || state == null || !adsAllowed()) {
            Logger.log("AdsManager", "No rewarded ad loaded for App Icons")
            return
        }
        AdsManager2.origin = "App Icons"
        AdsManager2.rewarded = false
        AdsManager2.dismissListener = AdsResultCallback { success, adUnitId -> listener.onRewardedAdResult(success, adUnitId) }
        when (val ad = state.ad) {
            is RewardedAd -> ad.show(activity) { AdsManager2.rewarded = true }
            is RewardedInterstitialAd -> ad.show(activity) { AdsManager2.rewarded = true }
        }
    }
}

/** Hands the ad events of the screens that offer rewards to analytics. */
object AdTracker {
    /** Logs [event] (for example "Ad Rewarded App Icon") as an ad event. */
    fun logAdEvent(event: String) {
        Analytics.logEvent(event, "Type" to "Ad")
    }
}

/**
 * Which unlock path a free user gets when no rewarded ad can show: 0 the unlock dialog, 1 the
 * promotion of the sister app. Read from the remote parameter app_icons_unlock_option; 0 without it.
 */
object UnlockOptionProvider {
    fun getOption(context: Context): Int =
        com.velmerel.managers.RemoteConfigManager.findValue("app_icons_unlock_option")?.trim()?.toIntOrNull() ?: 0
}

/** The rewarded ad for an app icon closed: the reward is logged and the picked icon applied. */
fun onRewardEarned(activity: AppIconActivity, adUnitId: String) {
    Analytics.logEvent("Ad Rewarded - Earned", "Origin" to "App Icons", "Ad Unit Id" to adUnitId)
    activity.applySelectedIcon()
}

/** No rewarded ad could load for a reward candidate: the picked icon is applied all the same. */
fun onRewardFallback(activity: AppIconActivity) {
    Analytics.logEvent("Ad Rewarded - Fallback", "Origin" to "App Icons")
    activity.applySelectedIcon()
}

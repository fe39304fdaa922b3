package ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.velmerel.managers.Analytics
import com.velmerel.model.FirebaseAd
import com.velmerel.view.themes.section.CategoryThemesActivity

/** Told when the rewarded ad shown for it closed: whether it ended with its reward, and its ad unit. */
interface BannerListener {
    fun showBanner(loaded: Boolean, adUnitId: String)
}

/** The ad events of the theme screens. */
object AdEvents {
    /** A free user would have seen a rewarded ad for [origin] but none could load. */
    fun logRewardCandidate(origin: String) = AdTracker.logAdEvent(origin)
}

/**
 * Which unlock path a free user gets when no rewarded ad can show: 0 the unlock dialog, 1 the
 * promotion of the sister app (the remote parameter that the app icons read too).
 */
object RewardFallback {
    fun resolveMode(context: Context): Int = UnlockOptionProvider.getOption(context)
}

/** A rewarded ad of [waterfall] is loaded and may show. */
fun isAdAvailable(waterfall: List<FirebaseAd>?): Boolean = RewardedAdManager.isAdAvailable(waterfall)

/** Every rewarded unit of [waterfall] failed to load for a user who may see ads. */
fun isRewardCandidate(waterfall: List<FirebaseAd>?, context: Context): Boolean =
    RewardedAdManager.isRewardCandidate(waterfall, context)

/** No rewarded ad could load for a reward candidate: the picked theme is granted all the same. */
fun grantRewardWithoutAd(activity: CategoryThemesActivity) {
    Analytics.logEvent("Ad Rewarded - Fallback", "Origin" to "Themes")
    activity.finishWithResult()
}

/** The rewarded ad for a theme closed: the reward is logged and the picked theme granted. */
fun onAdReward(activity: CategoryThemesActivity, adUnitId: String) {
    Analytics.logEvent("Ad Rewarded - Earned", "Origin" to "Themes", "Ad Unit Id" to adUnitId)
    activity.finishWithResult()
}

/**
 * Shows a loaded rewarded ad of the themes placement; [listener] hears of it when the ad closes.
 * With no ad loaded nothing shows and the listener hears nothing.
 */
fun showRewardedAd(activity: AppCompatActivity, listener: BannerListener) =
    AdsManager.showRewardedAdForTarget(activity, AdTarget.SelectTheme) { rewarded, adUnitId ->
        listener.showBanner(rewarded, adUnitId.orEmpty())
    }

/** Shows a loaded rewarded ad of the themes placement, when there is one, for its own sake. */
fun AppCompatActivity.showRewardedAd() =
    AdsManager.showRewardedAdForTarget(this, AdTarget.SelectTheme) { _, _ -> }

/** Shows an interstitial once enough actions have passed since the last ad (AdsManager's rule). */
fun AppCompatActivity.showInterstitial() {
    AdsManager.showInterstitialAfterActions(this)
}


/*
 * Shows a gate before a protected action. It reads AdsParams, asks AdBehaviorResolver, using the
 * target's reward policy, which state to show, and then either finishes at once or starts a
 * Compose NavHost on that state's route. Every screen ends the activity through onRewarded,
 * onCancelled or the reward listener, so callers learn the outcome only from the activity result.
 * The premium route starts another activity for a result and maps that result back the same way.
 */
package com.velmerel.ads

import adparams.AdsParams
import adparams.toBundle
import ads.AdTarget
import ads.AdsManager
import ads.AdsResultCallback
import ads.handleReward
import ads.rewardOfferFor
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.PremiumManager
import com.velmerel.managers.SettingsManager
import ui.AppPromoScreen
import ui.MoreAppsScreen
import ui.UserQuote
import ui.WatchAdScreen
import utils.isResultOk
import utils.launchActivity
import utils.logDebug

class AdsGatewayActivity : AppCompatActivity() {

    /**
     * Null only until onCreate loads it. onCreate finishes the activity when it stays null, so
     * every later requireParams call assumes it is set.
     */
    private var params: AdsParams? = null

    /**
     * Created once per activity and passed to AdsManager each time an ad is shown. The ad unit id
     * it receives goes to handleReward, whose callback runs completeSaveImage to reset the
     * counters and finish with RESULT_OK.
     */
    private val rewardListener = AdsResultCallback { _, adUnitId ->
        handleReward(adUnitId) { completeSaveImage(this) }
    }

    private fun onShowAd() {
        logDebug("AdsGatewayActivity", "onWatchAd")
        AdsManager.showRewardedAdForTarget(this, requireParams().target, rewardListener)
    }

    /**
     * Prefers the copy written by onSaveInstanceState, so a recreated activity keeps its params.
     * Otherwise it falls back to the launching intent's "params" extra, and it returns null when
     * neither holds one.
     */
    private fun loadParams(savedInstanceState: Bundle?): AdsParams? {
        if (savedInstanceState != null) {
            val saved = BundleCompat.getParcelable(savedInstanceState, "params", AdsParams::class.java)
            if (saved != null) return saved
        }
        return intent?.let { IntentCompat.getParcelableExtra(it, "params", AdsParams::class.java) }
    }

    private fun requireParams(): AdsParams = params!!

    private fun onCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun onRewarded() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = loadParams(savedInstanceState)
        if (params == null) {
            finish()
            return
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The resolver gets the target and that target's own policy, and the state it returns
        // picks the path below.
        val adsState = AdBehaviorResolver().resolve(
            this,
            requireParams().target,
            AdsRewardPolicies.forTarget(requireParams().target)
        )

        // Completed and Cancelled need no UI, so the result is set and onCreate returns before
        // setContent. Every other state is shown through its route.
        when (adsState) {
            AdsDisplayState.Completed -> { setResult(RESULT_OK); finish(); return }
            AdsDisplayState.Cancelled -> { setResult(RESULT_CANCELED); finish(); return }
            else -> {}
        }

        setContent {
            val navController = rememberNavController()
            // The resolved state's route is the start destination. "premium" is also reached from
            // the watch-ad screen through navigateToPremium.
            NavHost(navController, adsState.route) {
                composable("premium") {
                    composePremiumContent(this@AdsGatewayActivity)
                }
                composable(AdsDisplayState.WatchAd.route) {
                    composeWatchAdContent(this@AdsGatewayActivity, navController)
                }
                composable(AdsDisplayState.MoreApps.route) {
                    composeMoreAppsContent(this@AdsGatewayActivity)
                }
                composable(AdsDisplayState.Pending.route) {
                    composePendingContent(this@AdsGatewayActivity)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same "params" key that loadParams reads first, so recreation restores the
        // params without relying on the intent.
        outState.putParcelable("params", params)
    }

    companion object {

        @Composable
        private fun composePremiumContent(
            activity: AdsGatewayActivity,
        ) {
            // The launcher must be registered during composition. handleAdResult turns RESULT_OK
            // into onRewarded and any other result into onCancelled.
            val launcher = rememberLauncherForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) { handleAdResult(activity, it) }
            val context = LocalContext.current
            // Keyed on Unit, so the premium activity is launched once when this destination enters
            // composition, not on every recomposition.
            LaunchedEffect(Unit) {
                val intent = PremiumManager.createIntent(activity)
                intent.putExtras(activity.requireParams().toBundle())
                // Walk up the context wrappers to find the hosting activity
                var current: Context = context
                while (current is ContextWrapper) {
                    if (current is Activity) {
                        launchActivity(launcher, current, intent)
                        return@LaunchedEffect
                    }
                    current = current.baseContext
                }
                // Reached only if the composition's context chain holds no Activity, and the
                // exception is then thrown from the effect's coroutine.
                throw IllegalStateException("No activity found")
            }
        }

        @Composable
        private fun composeWatchAdContent(
            activity: AdsGatewayActivity,
            navController: NavHostController,
        ) {
            // The first argument comes from rewardOfferFor for the current target. The second
            // finishes cancelled, the third starts the rewarded ad, and the fourth moves to the
            // premium route.
            WatchAdScreen(
                rewardOfferFor(activity.requireParams().target),
                activity::onCancelled,
                activity::onShowAd,
                { navigateToPremium(navController) }
            )
        }

        @Composable
        private fun composeMoreAppsContent(
            activity: AdsGatewayActivity,
        ) {
            // The first and last callbacks finish with RESULT_OK. Picking an app goes through
            // openPromotedApp, which also finishes with RESULT_OK.
            MoreAppsScreen(
                activity::onRewarded,
                { openPromotedApp(activity, it) },
                activity::onRewarded
            )
        }

        @Composable
        private fun composePendingContent(
            activity: AdsGatewayActivity,
        ) {
            // Key of the app promoted on this screen
            val adUnitKey = remember {
                if (listOf("motivation", "biblewidgets").contains("vocabulary")) {
                    "com.velmerel.iam"
                } else {
                    "motivation"
                }
            }
            // As on MoreApps, every callback ends with RESULT_OK, and the middle one first tries
            // to open the promoted app.
            AppPromoScreen(
                adUnitKey,
                activity::onRewarded,
                { handleAdUnitKey(activity, adUnitKey) },
                activity::onRewarded
            )
        }

        private fun openPromotedApp(
            activity: AdsGatewayActivity,
            it: UserQuote,
        ) {
            QuoteNotificationIntents.openCustomAppAd(it.key, activity)
            activity.onRewarded()
        }

        private fun handleAdUnitKey(
            activity: AdsGatewayActivity,
            adUnitKey: String,
        ) {
            // Only a key matching a UserQuote entry opens an app. An unmatched key goes straight
            // to onRewarded, so the result is RESULT_OK either way.
            UserQuote.values().firstOrNull { it.key == adUnitKey }?.let {
                QuoteNotificationIntents.openCustomAppAd(it.key, activity)
            }
            activity.onRewarded()
        }

        private fun completeSaveImage(activity: AdsGatewayActivity) {
            // The saved-images counter resets only for the SaveImage target, while the
            // themes-categories counter resets for every rewarded target.
            if (activity.requireParams().target == AdTarget.SaveImage) SettingsManager.setSavedImagesSinceAd(0)
            SettingsManager.setThemesCategoriesSelectedSinceAd(0)
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }

        private fun navigateToPremium(navController: NavHostController) {
            navController.navigate("premium")
        }

        private fun handleAdResult(
            activity: AdsGatewayActivity,
            it: ActivityResult,
        ) {
            if (isResultOk(it)) activity.onRewarded() else activity.onCancelled()
        }

    }
}

package com.velmerel.vocabulary

import adparams.AdsParams
import ads.AdTarget
import ads.AdsManager2
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.core.content.IntentCompat
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.velmerel.ads.AdBehaviorResolver
import com.velmerel.ads.AdsDisplayState
import com.velmerel.ads.AdsGatewayActivity
import com.velmerel.ads.AdsRewardChecker
import com.velmerel.ads.AdsRewardPolicies
import com.velmerel.managers.SettingsManager
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.premium.PremiumHorizontalListActivity
import android.widget.RadioButton
import helpers.PremiumExtras
import org.robolectric.shadows.ShadowToast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rewarded-ad gateway (job 89) and the horizontal price-list paywall (job 80), started by their intents. */
@RunWith(RobolectricTestRunner::class)
class AdsGatewayJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        SettingsManager.initialize(app)
        SettingsManager.setPremium(false)
    }

    @After
    fun clear() = SettingsManager.setPremium(false)

    private fun gateway(params: AdsParams?) = Robolectric.buildActivity(
        AdsGatewayActivity::class.java,
        Intent(app, AdsGatewayActivity::class.java).apply { params?.let { putExtra("params", it) } },
    ).setup()

    // Job 89: a free user's locked theme offers the ad or premium. The ads stand-in has no fill, so
    // "Watch video" shows nothing and grants nothing.
    @Test
    fun aFreeUserIsOfferedTheAdAndThePaywallAndGetsNothingWithoutEither() {
        SettingsManager.setThemesCategoriesSelectedSinceAd(0)
        val controller = gateway(AdsParams(AdTarget.SelectTheme))
        val activity = controller.get()
        settle()
        val shown = texts(activity)
        assertTrue(shown.contains(app.getString(R.string.reward_offer_theme)))
        assertTrue(shown.contains(app.getString(R.string.reward_dialog_premium)))
        assertEquals(1, SettingsManager.getThemesCategoriesSelectedSinceAd())

        AdsManager2.rewarded = false
        tap(activity, app.getString(R.string.reward_dialog_watch))
        assertFalse(activity.isFinishing || AdsManager2.rewarded)
        assertEquals(null, AdsManager2.dismissListener)

        assertFalse(SettingsManager.alwaysTrue())
    }

    // Job 89: "Close" on the offer ends the gateway cancelled.
    @Test
    fun closingTheOfferCancels() {
        val activity = gateway(AdsParams(AdTarget.SaveImage)).get()
        settle()
        assertTrue(texts(activity).contains(app.getString(R.string.reward_offer_save_image)))
        tap(activity, app.getString(R.string.ads_gateway_close))
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    // The stored premium state (set here by the test) completes at once; a gateway opened without
    // params (the harmless mistake) closes with no result and shows nothing.
    @Test
    fun premiumCompletesAndMissingParamsClose() {
        SettingsManager.setPremium(true)
        val premium = gateway(AdsParams(AdTarget.SelectAppIcon)).get()
        assertTrue(premium.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(premium).resultCode)

        SettingsManager.setPremium(false)
        val empty = gateway(null).get()
        assertTrue(empty.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).resultCode)
        assertTrue(nodes(empty).isEmpty())
    }

    // The resolver's rules: it counts the pick on the target's own counter, the first check that
    // holds the reward back decides (here the cross-promotion check: this app has no sister-app ad),
    // no check at all gives Cancelled, and a free user of this app meets the ad offer.
    @Test
    fun theResolverCountsThePickAndTheFirstHoldingCheckDecides() {
        SettingsManager.setSavedImagesSinceAd(2)
        val resolver = AdBehaviorResolver()
        assertEquals(AdsDisplayState.Pending, resolver.resolve(app, AdTarget.SaveImage, listOf(AdsRewardChecker())))
        assertEquals(3, SettingsManager.getSavedImagesSinceAd())
        assertEquals(AdsDisplayState.Cancelled, resolver.resolve(app, AdTarget.SaveImage, emptyList()))
        assertEquals(
            AdsDisplayState.WatchAd,
            resolver.resolve(app, AdTarget.SelectCategory, AdsRewardPolicies.forTarget(AdTarget.SelectCategory)),
        )
    }

    // Job 80: the paywall starts on the annual plan and switches to the monthly one; without a store
    // the purchase fails and the screen stays open unpaid, and a restore finds nothing and says so.
    @Test
    fun theHorizontalPaywallSellsNothingWithoutAStore() {
        val intent = Intent(app, PremiumHorizontalListActivity::class.java).putExtra(PremiumExtras.SOURCE_CAMPAIGN, "spring")
        val activity = Robolectric.buildActivity(PremiumHorizontalListActivity::class.java, intent).setup().get()
        settle()
        val annual = activity.requireViewById<RadioButton>(R.id.annualRadio)
        val monthly = activity.requireViewById<RadioButton>(R.id.monthlyRadio)
        assertTrue(annual.isChecked)
        monthly.performClick()
        assertTrue(monthly.isChecked && !annual.isChecked)

        activity.requireViewById<View>(R.id.purchaseButton).performClick()
        settle()
        assertFalse(activity.isFinishing || SettingsManager.alwaysTrue())

        activity.requireViewById<View>(R.id.restoreButton).performClick()
        settle()
        assertEquals(app.getString(R.string.store_manager_error_restoring_subscription), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing || SettingsManager.alwaysTrue())
    }
}

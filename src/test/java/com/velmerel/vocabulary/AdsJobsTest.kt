/*
 * Tests how AdsManager.getNextAd picks a cross-promotion ad, and how the rewarded-ad path and
 * AdsViewerActivity behave when no ad is loaded. Each cross-promotion test first writes a JSON
 * config under the promo key through Tracker.setParam, sets SettingsManager.appAccessDate to
 * today, and may set the profile's religion. Only then does it ask getNextAd for an ad. The @After
 * step sets both the config and the religion back to null, so no test sees another test's ads or
 * profile.
 */
package com.velmerel.vocabulary

import adtype.FirebaseAdType
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import ads.AdTarget
import ads.AdsManager
import ads.AdsManager2
import com.velmerel.ads.AdsViewerActivity
import com.velmerel.managers.SettingsManager
import config.SubscriptionProduct
import config.SubscriptionProducts
import flags.Tracker
import org.junit.After
import org.junit.Before
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import app.profile.ProfileStore
import app.profile.Religion
import java.util.concurrent.TimeUnit

/** The rewarded-ad rules (AdsManager) and the ad viewer (jobs 89-90) through the program's classes. */
@RunWith(RobolectricTestRunner::class)
class AdsJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Tracker parameter that SubscriptionProducts.getConfig reads. Setting it to a one-ad JSON
     * gives a config with exactly one ad.
     */
    private val promo = SubscriptionProduct.CrossPromotionApps.key

    @Before
    fun start() {
        // Runs the manifest's androidx.startup initializers before any manager is touched.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    @After
    fun clear() {
        // Null removes the JSON config again, so the next test starts with no cross-promotion ads.
        Tracker.setParam(promo, null)
        ProfileStore.updateProfile { it.copy(religion = null) }
    }

    /**
     * Religion.valueOf throws IllegalArgumentException for a name that isn't an enum entry, so a
     * misspelt value fails the test at once.
     */
    private fun religion(value: String) =
        ProfileStore.updateProfile { it.copy(religion = Religion.valueOf(value)) }

    @Test
    fun crossPromotionFollowsTheReligionRuleAndItsCooldown() {
        // The only ad requires the religious profile, so getNextAd must return null for any other
        // religion.
        Tracker.setParam(promo, """{"ads":[{"identifier":"motivation","weight":5,"conditions":{"requiredReligion":"religious"}}]}""")
        assertEquals(1, SubscriptionProducts.getConfig().ads.size)
        // The access date is set to today's date as yyyyMMdd before any ad is requested.
        SettingsManager.appAccessDate = java.text.SimpleDateFormat("yyyyMMdd").format(java.util.Date())
        religion("spiritual")
        // A spiritual profile doesn't meet requiredReligion, so nothing qualifies.
        assertNull(AdsManager.getNextAd(app))
        religion("religious")
        // Once the profile matches, the same single ad is returned.
        assertEquals(FirebaseAdType.motivation, AdsManager.getNextAd(app)?.type)
        // Shown just now: the seven-day cooldown skips it.
        assertNull(AdsManager.getNextAd(app))
    }

    @Test
    fun crossPromotionPassesOverAnAppWithoutAnAdOfItsOwn() {
        // Although facts has the larger weight, the expected answer is iam, so getNextAd must pass
        // facts over here.
        Tracker.setParam(promo, """{"ads":[{"identifier":"facts","weight":10},{"identifier":"iam","weight":5}]}""")
        SettingsManager.appAccessDate = java.text.SimpleDateFormat("yyyyMMdd").format(java.util.Date())
        assertEquals(FirebaseAdType.iam, AdsManager.getNextAd(app)?.type)
    }

    @Test
    fun rewardedGatewayTakesTheNoAdBranch() {
        val viewer = Robolectric.buildActivity(AdsViewerActivity::class.java).setup().get()
        var answered = false
        // Clearing the listener first means the null check below reflects only this call.
        AdsManager2.dismissListener = null
        // The callback only flips answered, and the test demands it is never called.
        AdsManager.showRewardedAdForTarget(viewer, AdTarget.SaveImage) { _, _ -> answered = true }
        // No ad is loaded for SaveImage, which is what sends this call down the no-ad branch.
        assertFalse(AdsManager.hasLoadedAd(AdTarget.SaveImage))
        assertNull(AdsManager2.dismissListener)
        assertFalse(answered || AdsManager2.rewarded)
    }

    @Test
    fun viewerCountsTheActionAndClosesWithoutAnAd() {
        // Starting from zero means a single viewer start must leave exactly 1.
        SettingsManager.setActionsTriggeredSinceAd(0)
        val viewer = Robolectric.buildActivity(AdsViewerActivity::class.java).setup().get()
        assertFalse(viewer.isFinishing)
        // Advancing the main looper by 3100 ms is what makes the count reach 1 and the viewer
        // finish, while right after setup it is still open.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS)
        assertEquals(1, SettingsManager.getActionsTriggeredSinceAd())
        assertTrue(viewer.isFinishing)
    }
}

/*
 * Drives the splash activity under Robolectric through the first-run, returning-user and premium
 * paths. The destination is read from the activity the application was asked to start next.
 * SettingsManager's first-run flag, open date and premium flag choose the path. Each test starts
 * the startup provider first and turns premium off afterwards.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.SettingsManager
import com.velmerel.view.onboarding.OnboardingSplashActivity
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher's three paths out of the splash (JOBS.md jobs 1-2). */
@RunWith(RobolectricTestRunner::class)
class StartPathsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun processStart() {
        // Creates the App Startup provider under its authority, so the process initializers run
        // before the splash is built.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    // The paid state set below lives in the store SettingsManager is bound to, which outlasts this test.
    @After
    fun unpaid() = SettingsManager.setPremium(false)

    /**
     * Polls up to 50 times with 200 ms of looper time each, which is 10 seconds at most. It
     * returns early once the splash finishes.
     */
    private fun launchSplash(): OnboardingSplashActivity {
        val splash = Robolectric.buildActivity(OnboardingSplashActivity::class.java).setup().get()
        // The update policy answers (or times out) before the splash goes on.
        repeat(50) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
            if (splash.isFinishing) return splash
        }
        return splash
    }

    /**
     * Counts back whole days from the wall clock, so the open date lands that many days before
     * today.
     */
    private fun daysAgo(days: Int) = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong()))

    @Test
    fun firstRunStaysOnTheSplashForTheOnboarding() {
        // A fresh store means first run: the splash stays open and starts nothing.
        assertTrue(SettingsManager.isFirstTimeApp())
        val splash = launchSplash()
        assertFalse(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun returningUserGoesHomeAndAfterThreeDaysAwaySeesThePaywallFirst() {
        // Two days away leads home with the from_splash extra. Three days leads to the paywall, so
        // the threshold is three days, inclusive.
        SettingsManager.setFirstTimeApp(false)
        SettingsManager.setOpenDate(daysAgo(2))
        launchSplash()
        // nextStartedActivity takes the intent off the queue, so the later check sees the second
        // launch's intent.
        val home = shadowOf(app).nextStartedActivity
        assertEquals(QuotesHomeActivity::class.java.name, home.component?.className)
        assertTrue(home.getBooleanExtra("from_splash", false))

        SettingsManager.setOpenDate(daysAgo(3))
        launchSplash()
        assertEquals(PremiumActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        // The date is reset, so the paywall comes back at most every three days.
        assertEquals(utils.DateUtils.format(java.util.Date(), "yyyyMMdd"), SettingsManager.getOpenDate())
    }

    @Test
    fun premiumReturningUserGoesHomeWhateverTheDate() {
        SettingsManager.setFirstTimeApp(false)
        // Premium wins even after 10 days away.
        SettingsManager.setPremium(true)
        SettingsManager.setOpenDate(daysAgo(10))
        launchSplash()
        assertEquals(QuotesHomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}

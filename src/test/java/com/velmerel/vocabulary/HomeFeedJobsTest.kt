/*
 * Checks the home screen's feed prompts under Robolectric: remote pop-ups kept as JSON in the
 * "popups" preferences, the rating sheet gated by days since the stored access date, and the goal
 * sheets that a first favorite and a first bookmark bring up. Before each test, processStart runs
 * the startup initializers and binds ServiceLocator to this test's app. Each test then seeds
 * preferences before it builds a home, because the home reads them while it is set up. Every sheet
 * is looked up under the one POPUP_SHEET_TAG, so only one prompt can hold it at a time.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.PopupManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.view.components.FavoritesGoalBottomSheetFragment
import com.velmerel.view.components.BookmarkGoalBottomSheetFragment
import com.velmerel.view.components.RateAppBottomSheetFragment
import com.velmerel.view.components.RemoteBottomSheetFragment
import com.velmerel.view.quotes.PremiumSource
import com.velmerel.view.quotes.QuotesHomeActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
import org.robolectric.android.controller.ActivityController

/** The home's feed jobs (JOBS.md B3): its pop-ups and prompts, and the goal sheets of job 25. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun processStart() {
        // Runs the androidx startup initializers under the authority "<package>.androidx-startup",
        // as the manifest's provider would when the process starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // The process start runs once a JVM: the locator's services are bound to this test's app again.
        ServiceLocator.initialize(app)
        // Turns the first-time flag off before any home is built in the test.
        SettingsManager.setFirstTimeApp(false)
    }

    private fun storePopups(json: String) {
        // commit() writes synchronously, so the list is stored before PopupManager or a home reads
        // it; the JSON is kept as one raw string under "remote_popups_json".
        app.getSharedPreferences("popups", Context.MODE_PRIVATE).edit().putString("remote_popups_json", json).commit()
    }

    /**
     * Builds one pop-up entry whose defaults put its start far in the past, its end far ahead and
     * its minimum version at 1.0.0, so the entry is live unless a test overrides one field; for
     * example, an end already past makes it expired.
     */
    private fun popup(id: String, start: String = "2020-01-01T00:00:00+00:00", end: String = "2099-01-01T00:00:00+00:00", minVersion: String = "1.0.0") =
        """{"id":"$id","title":"Title $id","subtitle":"Sub","ctaText":"Go","imageUrl":"","isLottie":false,""" +
            """"startDate":"$start","endDate":"$end","minAppVersion":"$minVersion"}"""

    /**
     * Formats the day that lies the given number of 24-hour spans before now as yyyyMMdd with
     * Locale.US; daysAgo(2) gives a date for which daysSinceAppAccess then returns 2.
     */
    private fun daysAgo(days: Int): String =
        SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days.toLong())))

    /**
     * Every home built through home() is recorded here so that closeHomes can take each one
     * through pause, stop and destroy.
     */
    private val homes = mutableListOf<ActivityController<QuotesHomeActivity>>()

    // A home left open would draw its next frame in the following test, after its app is gone.
    @After
    fun closeHomes() = homes.forEach { it.pause().stop().destroy() }

    private fun home(): QuotesHomeActivity {
        // setup() takes the activity through create, start, resume and visible; the idle that
        // follows runs the work the home posted, so any sheet it shows is attached before a
        // lookup.
        val home = Robolectric.buildActivity(QuotesHomeActivity::class.java).setup().also(homes::add).get()
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    @Test
    fun popupsSkipExpiredTooNewAndShownOnes() {
        // The "old" entry has ended and "future-version" needs app version 99.0.0, so both are
        // skipped; of the two live entries, "live" comes first, and once it is marked shown
        // "later" is next.
        storePopups("[" + listOf(
            popup("old", end = "2021-01-01T00:00:00+00:00"),
            popup("future-version", minVersion = "99.0.0"),
            popup("live"),
            popup("later"),
        ).joinToString(",") + "]")
        val next = PopupManager.getNextPopup()
        assertEquals("live", next?.id)
        PopupManager.markPopupShown(next!!)
        assertEquals("later", PopupManager.getNextPopup()?.id)
    }

    @Test
    fun homeOffersTheNextPopupOnceAndMarksItShown() {
        // With one live pop-up, building the home shows it and marks it shown, so PopupManager has
        // nothing left to offer afterwards.
        storePopups("[" + popup("welcome") + "]")
        val home = home()
        val sheet = home.supportFragmentManager.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG)
        assertTrue("shown: $sheet", sheet is RemoteBottomSheetFragment)
        assertNull(PopupManager.getNextPopup())
        // A rotation makes the sheet again from its arguments.
        val rotated = homes.last().recreate().get().supportFragmentManager.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG)
        assertTrue("made again: $rotated", rotated is RemoteBottomSheetFragment)
    }

    @Test
    fun ratingSheetWaitsForALaterDayAndShowsOnce() {
        // An empty pop-up list keeps any remote pop-up from taking the sheet tag ahead of the
        // rating sheet.
        storePopups("[]")
        // On the day of first access the count is 0 and no sheet shows; two days later the rating
        // sheet shows, records getNewRateShown, and a third home shows nothing.
        SettingsManager.appAccessDate = daysAgo(0)
        assertEquals(0, SettingsManager.daysSinceAppAccess())
        assertNull(home().supportFragmentManager.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG))

        SettingsManager.appAccessDate = daysAgo(2)
        assertEquals(2, SettingsManager.daysSinceAppAccess())
        val sheet = home().supportFragmentManager.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG)
        assertTrue("shown: $sheet", sheet is RateAppBottomSheetFragment)
        assertFalse(SettingsManager.getNewRateShown().isNullOrEmpty())
        assertNull(home().supportFragmentManager.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG))
    }

    @Test
    fun firstFavoriteAndFirstSaveShowTheirGoalSheetOnce() {
        // Empty pop-ups again, so the goal sheets alone compete for the sheet tag.
        storePopups("[]")
        val home = home()
        home.showFeedback(PremiumSource.Favorite)
        shadowOf(Looper.getMainLooper()).idle()
        val fm = home.supportFragmentManager
        assertTrue(fm.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG) is FavoritesGoalBottomSheetFragment)
        (fm.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG) as FavoritesGoalBottomSheetFragment).dismissNow()

        home.showFeedback(PremiumSource.Favorite)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG))

        // The Bookmark call passes a trailing lambda, and its first time brings up its own goal
        // sheet even though the favorite sheet was already used.
        home.showFeedback(PremiumSource.Bookmark) {}
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fm.findFragmentByTag(QuotesHomeActivity.POPUP_SHEET_TAG) is BookmarkGoalBottomSheetFragment)
    }

    @Test
    fun daysSinceFirstOpenIsUnknownWithoutADate() {
        SettingsManager.appAccessDate = null
        // With no stored access date, the day count comes out as -1 rather than 0.
        assertEquals(-1, SettingsManager.daysSinceAppAccess())
    }
}

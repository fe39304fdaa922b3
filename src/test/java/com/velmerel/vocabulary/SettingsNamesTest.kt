/*
 * Checks, under Robolectric, a set of settings and small helpers against fixed inputs. It covers
 * the stored language that date patterns follow, which slugs count as special, and the ads and
 * onboarding rules built on the consent and age flags. It also covers how a start intent is
 * classified, the kept font, day counts since a day string and the return-day thresholds. setUp
 * initializes SettingsManager with the application before every test, and each test sets the flags
 * it asserts on before reading them back.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.AppStartTracker
import com.velmerel.managers.DatePatterns
import com.velmerel.managers.FontManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Font
import com.velmerel.view.onboarding.OnboardingSplashFragment.ReturnDays
import core.DateFormatter
import helpers.IntentExtras
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsNamesTest {

    /**
     * The Robolectric application; JUnit builds a new test instance for each test, so this is
     * fetched again every time.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Runs before each test so that SettingsManager holds this application before any setter
        // or getter below is called.
        SettingsManager.initialize(app)
    }

    @Test
    fun datePatternsFollowTheStoredLanguage() {
        // Stores es, then expects both the language code and the Locale that DatePatterns builds
        // to read it back.
        SettingsManager.setLanguage("es")
        assertEquals("es", DatePatterns.currentLanguage())
        assertEquals("es", DatePatterns.getLocale().language)

        // The full pattern of a language parses what that language's full format writes.
        val pattern = DatePatterns.patternFor("fr")
        // A fixed date parsed with Locale.US and a numeric pattern, so the input does not depend
        // on the device locale.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-03-14")!!
        val written = SimpleDateFormat(pattern, Locale.FRENCH).format(date)
        // Equality holds only if the French full pattern writes year, month and day in a form it
        // can parse again; a pattern that drops any of them fails here.
        assertEquals(date, SimpleDateFormat(pattern, Locale.FRENCH).parse(written))
    }

    @Test
    fun onlyCollectionIdsAreSpecialSlugs() {
        // A random UUID string and the fixed slug want-to-memorize count as special; a plain word,
        // a hyphenated tag slug and the empty string do not.
        assertTrue(DatePatterns.isSpecial(UUID.randomUUID().toString()))
        assertTrue(DatePatterns.isSpecial("want-to-memorize"))
        assertFalse(DatePatterns.isSpecial("general"))
        assertFalse(DatePatterns.isSpecial("tag-mood-good-love"))
        assertFalse(DatePatterns.isSpecial(""))
    }

    @Test
    fun adsNeedConsentAndAnAdult() {
        // Three of the four flag combinations: consent with an adult allows ads, while under-age
        // or missing consent each blocks them.
        SettingsManager.setTrackingConsentGranted(true)
        SettingsManager.setUnderAge(false)
        assertTrue(SettingsManager.isAdsAllowed())

        SettingsManager.setUnderAge(true)
        assertFalse(SettingsManager.isAdsAllowed())

        SettingsManager.setUnderAge(false)
        SettingsManager.setTrackingConsentGranted(false)
        assertFalse(SettingsManager.isAdsAllowed())
    }

    @Test
    fun aStartIntentIsExternalOnlyWithASourceOrALink() {
        // A null intent and a bare ACTION_MAIN launch are both treated as internal starts and
        // return false.
        assertFalse(AppStartTracker.handleIntent(null))
        assertFalse(AppStartTracker.handleIntent(Intent(Intent.ACTION_MAIN)))

        // A value under IntentExtras.DEEPLINK_SOURCE makes the start external, and that value
        // becomes launchSource.
        assertTrue(AppStartTracker.handleIntent(Intent().putExtra(IntentExtras.DEEPLINK_SOURCE, "Widget")))
        assertEquals("Widget", AppStartTracker.launchSource)

        // A VIEW intent with a data URI and no source extra is also external, and launchSource is
        // then the fixed label Deeplink.
        assertTrue(AppStartTracker.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://open"))))
        assertEquals("Deeplink", AppStartTracker.launchSource)
    }

    @Test
    fun onboardingCountsAsDoneOnceConsentIsStored() {
        // Completion follows the stored consent flag: storing false reads back false, storing true
        // reads back true.
        SettingsManager.setTrackingConsentGranted(false)
        assertFalse(AppStartTracker.hasCompletedOnboarding())
        SettingsManager.setTrackingConsentGranted(true)
        assertTrue(AppStartTracker.hasCompletedOnboarding())
    }

    @Test
    fun theChosenFontIsKept() {
        // The font set by name is the one getCurrentFont returns.
        FontManager.setFont(Font("serif-bold"))
        assertEquals("serif-bold", FontManager.getCurrentFont().name)
    }

    @Test
    fun daysSinceADayString() {
        // Five calendar days back, formatted to a day string, gives 5 and today gives 0; null and
        // an unparseable string both give -1.
        val fiveDaysAgo = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -5) }.time
        assertEquals(5, DateFormatter.daysSince(DateFormatter.format(fiveDaysAgo)))
        assertEquals(0, DateFormatter.daysSince(DateFormatter.today()))
        assertEquals(-1, DateFormatter.daysSince(null))
        assertEquals(-1, DateFormatter.daysSince("not a date"))
    }

    @Test
    fun returnDaysPickTheLargestThresholdReached() {
        // 45 gives After30, the largest threshold not above 45; 1 gives After1, and 0 reaches no
        // threshold, so it gives None.
        assertEquals(ReturnDays.After30, ReturnDays.fromDays(45))
        assertEquals(ReturnDays.After1, ReturnDays.fromDays(1))
        assertEquals(ReturnDays.None, ReturnDays.fromDays(0))
    }
}

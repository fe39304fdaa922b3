/*
 * Checks that parameters read through Tracker fall back to the caller's default when no remote
 * value is set. A value put in place with Tracker.setParam replaces that default only when it
 * parses. Legal URLs from ConfigManager keep the default that is passed in. Each test initialises
 * RemoteConfigManager before reading.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.RemoteConfigManager
import config.ConfigManager
import config.UrlType
import flags.FlagKey
import flags.StreakDayEntry
import flags.Tracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteParamsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun parametersFallBackToTheCallersDefaultsAndQaOverridesWin() {
        // Initialised first, with no remote values present, so each read below gets the default
        // passed in its call.
        RemoteConfigManager.initialize(app)

        assertEquals(1, Tracker.getInt(FlagKey.AdsMinDaysSinceInstall, 1))
        assertEquals("[]", Tracker.getString(FlagKey.DormeroDeviceAllowlist, "[]"))

        Tracker.setParam(StreakDayEntry.RecommendationQuotesLimit.key, "25")
        // "25" parses as an integer, so it replaces the default of 100.
        assertEquals(25, Tracker.getInt(StreakDayEntry.RecommendationQuotesLimit, 100))

        // A value that is no number keeps the default.
        Tracker.setParam(StreakDayEntry.RecommendationThreshold.key, "many")
        // "many" does not parse, so the read returns the default of 1 rather than failing.
        assertEquals(1, Tracker.getInt(StreakDayEntry.RecommendationThreshold, 1))
    }

    @Test
    fun legalLinksAreTheBundledOnesUntilTheConfigGivesOthers() {
        RemoteConfigManager.initialize(app)
        // Even after a fetch is requested, both reads return the URL passed as the default.
        ConfigManager.fetchConfig()
        assertEquals("https://example.org/privacy", ConfigManager.getUrl(UrlType.PrivacyPolicyUrl, "https://example.org/privacy"))
        assertEquals("https://example.org/terms", ConfigManager.getUrl(UrlType.TermsAndConditionsUrl, "https://example.org/terms"))
    }
}

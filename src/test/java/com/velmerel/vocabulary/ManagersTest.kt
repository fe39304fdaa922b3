package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import android.app.PendingIntent
import android.content.Intent
import com.velmerel.managers.FontLicense
import com.velmerel.managers.LicenseManager
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.createActivityPendingIntent
import featureflags.Feature
import featureflags.FeatureFlags
import config.ContentFlags
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import remoteconfig.RemoteConfigKey

@RunWith(RobolectricTestRunner::class)
class ManagersTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun remoteConfigWithoutFirebaseAnswersFromTheInAppDefaults() {
        // No FirebaseApp is set up under Robolectric: initialize makes no fetch.
        RemoteConfigManager.initialize(app)

        // A/B flags read by name get their in-app variant.
        assertEquals("B", RemoteConfigManager.readValue("AB_Skins_Onb_Mot_AND"))
        assertEquals("B", RemoteConfigManager.findValue("AB_Skins_Onb_Mot_AND"))

        // A flag with no value anywhere: findValue says so, getValue gives "".
        assertNull(RemoteConfigManager.findValue("AB_Unknown_Flag"))
        assertEquals("", RemoteConfigManager.getValue("AB_Unknown_Flag"))

        // Keyed parameters fall back to the default the caller passes.
        assertEquals("yearly", RemoteConfigManager.getString(RemoteConfigKey.BlackFridayOffer, "yearly"))
        assertEquals("", RemoteConfigManager.getString(RemoteConfigKey.AdServingSignal, ""))

        // Nothing was fetched.
        assertEquals(0L, RemoteConfigManager.lastFetchTime().value)
    }

    @Test
    fun featureSwitchesAreOffUntilTheConfigTurnsThemOn() {
        RemoteConfigManager.initialize(app)

        // No value for the key anywhere: the caller's default decides, off by default.
        assertFalse(FeatureFlags.isEnabled(Feature.WordVoicePreload))
        assertTrue(FeatureFlags.isEnabled(Feature.RemoteContentWidgets, true))
        // Remote content stays off, so the feed reads local content.
        assertFalse(FeatureFlags.isRemoteEnabled())
        assertFalse(ContentFlags.isEnabled())
    }

    @Test
    fun fontLicensesAreSortedByNameAndKeptForTheFlavorOrABundledFont() {
        val json = """
            [
              {"name": "zeta", "copyright": "Z", "licenseUrl": "https://z", "fonts": ["zeta.ttf"]},
              {"name": "Alpha", "copyright": "A", "licenseUrl": "https://a", "uiFlavors": ["vocabulary"]},
              {"name": "beta", "copyright": "B", "licenseUrl": "https://b", "fonts": ["beta.ttf"], "uiFlavors": ["other"]}
            ]
        """.trimIndent()

        val licenses = LicenseManager.parseLicenses(json)
        // Sorted by name, ignoring case.
        assertEquals(listOf("Alpha", "beta", "zeta"), licenses.map(FontLicense::name))

        // Kept: tagged with the flavor, or crediting a font bundled for this build.
        val kept = LicenseManager.filterLicenses(licenses, "vocabulary", setOf("zeta.ttf"))
        assertEquals(listOf("Alpha", "zeta"), kept.map(FontLicense::name))
        // Nothing bundled and another flavor: none.
        assertTrue(LicenseManager.filterLicenses(licenses, "bible", emptySet()).isEmpty())
    }

    @Test
    fun activityPendingIntentIsImmutableAndReusesTheTopActivity() {
        val intent = Intent(app, android.app.Activity::class.java)
        val pending = createActivityPendingIntent(app, intent)
        assertNotNull(pending)

        // The caller's intent gets the clear-top / single-top flags.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0)

        val shadow = shadowOf(pending)
        assertTrue(shadow.isActivity)
        assertTrue(shadow.flags and PendingIntent.FLAG_IMMUTABLE != 0)
        assertTrue(shadow.flags and PendingIntent.FLAG_UPDATE_CURRENT != 0)
    }
}

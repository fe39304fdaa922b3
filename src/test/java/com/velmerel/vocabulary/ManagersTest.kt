package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.RemoteConfigManager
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
}

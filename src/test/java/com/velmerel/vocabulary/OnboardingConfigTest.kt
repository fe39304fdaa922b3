/*
 * Tests the onboarding configuration with no screen involved: it decodes the bundled JSON, checks
 * which screens filterScreens keeps, checks how LanguageOptionFilter narrows language options to
 * installed pairs, and checks how OnboardingPage names its own pages for analytics.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.misc.filterScreens
import com.velmerel.model.OnboardingJson
import kotlinx.serialization.json.Json
import onboarding.LanguageOptionFilter
import onboarding.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.components.OnboardingPage

@RunWith(RobolectricTestRunner::class)
class OnboardingConfigTest {

    /**
     * ignoreUnknownKeys lets decoding skip any JSON field the model does not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun bundledConfigurationDecodesAndEveryScreenIsShown() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val raw = app.assets.open("onboarding/onboarding.json").use { it.readBytes().decodeToString() }
        val config = json.decodeFromString(OnboardingJson.serializer(), raw)
        val screens = config.filterScreens()
        // Every bundled screen survives filtering, in the configured order.
        assertEquals(config.onboardingScreens.screens.map { it.id }, screens.map { it.id })
        assertEquals(ScreenType.dynamicSingle, screens.first { it.id == "ageRange" }.screenType)
    }

    @Test
    fun unknownTypesAndImageScreensWithoutImageAreLeftOut() {
        val raw = """{"onboardingScreens":{"screens":[
            {"id":"a","screenType":"dynamicInfoText","content":{"title":"A"}},
            {"id":"b","screenType":"somethingNew"},
            {"id":"c","screenType":"dynamicInfoTextImage","content":{"title":"C","image":" "}},
            {"id":"d","screenType":"dynamicInfoImageText","content":{"image":"img_onboarding_theme"}},
            {"id":"e","screenType":"dynamicInfoTextImage"}
        ]}}"""
        val screens = json.decodeFromString(OnboardingJson.serializer(), raw).filterScreens()
        // a is kept; b has an unknown type; c's image is only a space; e has no content; d is kept
        // even without a title.
        assertEquals(listOf("a", "d"), screens.map { it.id })
    }

    @Test
    fun languageScreensOfferOnlyInstalledLanguages() {
        val installed = listOf("es-en", "es-fr", "fr-en")
        assertEquals(
            listOf("es", "fr"),
            LanguageOptionFilter.filterOptions("target_language", listOf("es", "de", "fr"), installed, "es", "en"),
        )
        // Natives for the target "es": those installed with it, without "es", the device's first.
        assertEquals(
            listOf("en", "fr"),
            LanguageOptionFilter.filterOptions("native_language", listOf("fr", "es", "de", "en"), installed, "es", "en"),
        )
        // With fr as the last argument, fr moves to the front instead of en.
        assertEquals(
            listOf("fr", "en"),
            LanguageOptionFilter.filterOptions("native_language", listOf("fr", "es", "de", "en"), installed, "es", "fr"),
        )
        // Other screens, no installed language, or nothing left: the configured list stays.
        assertNull(LanguageOptionFilter.filterOptions("level", listOf("a"), installed, "es", "en"))
        assertNull(LanguageOptionFilter.filterOptions("target_language", listOf("es"), emptyList(), "es", "en"))
        // de begins no installed pair, so nothing is left.
        assertNull(LanguageOptionFilter.filterOptions("target_language", listOf("de"), installed, "es", "en"))
    }

    @Test
    fun ownPagesAreNamedByTheirScreenId() {
        assertEquals("Onboarding Topics Followed Screen", OnboardingPage.fromId("tagCloud")?.analyticsPrefix())
        assertEquals("Onboarding Start Section Third Screen", OnboardingPage.fromId("makeYours")?.analyticsPrefix())
        // ageRange is a configured question screen, not one of the own pages, so fromId finds
        // nothing.
        assertNull(OnboardingPage.fromId("ageRange"))
    }
}

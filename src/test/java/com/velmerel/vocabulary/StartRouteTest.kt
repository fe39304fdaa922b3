/*
 * Checks three things: that the journey prompt is blocked once dismissed, the comma-joined slugs
 * sent to analytics for followed tags, and that the bundled onboarding JSON stores answers where
 * the app reads them.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.extensions.toAnalyticsValue
import app.profile.AgeGroup
import com.velmerel.model.Tag
import journey.JourneyGate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartRouteTest {

    @Test
    fun journeyPromptShowsUntilTheTabIsOpenedOnce() {
        // The prompt starts unblocked only if no earlier test in this store dismissed it.
        assertFalse(JourneyGate.isBlocked())
        JourneyGate.dismiss()
        assertTrue(JourneyGate.isBlocked())
    }

    @Test
    fun followedTopicsGoToAnalyticsAsTheirSlugsInOrder() {
        // A tag whose first field is null is dropped. The rest keep their order and are joined by
        // commas. An empty list gives an empty string.
        val tags = listOf(Tag("slang", "onboarding_categories_slang"), Tag(null, "untitled"), Tag("art", "onboarding_categories_art"))
        assertEquals("slang,art", tags.toAnalyticsValue())
        assertEquals("", emptyList<Tag>().toAnalyticsValue())
    }

    @Test
    fun bundledOnboardingAsksWhatTheSettingsRead() {
        val app: Application = ApplicationProvider.getApplicationContext()
        val json = app.assets.open("onboarding/onboarding.json").use { JSONObject(it.readBytes().decodeToString()) }
        val screens = json.getJSONObject("onboardingScreens").getJSONArray("screens")
        // The screen types the app renders; every bundled screen must use one of them.
        val shown = setOf("dynamicInfo", "dynamicInfoText", "dynamicInfoImageText", "dynamicInfoTextImage",
            "dynamicSingle", "dynamicMultiple", "dynamicMultipleChips")
        // Screens are keyed by id; if two share an id, the later one wins.
        val byId = (0 until screens.length()).map { screens.getJSONObject(it) }.associateBy { it.getString("id") }
        assertTrue(byId.values.all { it.getString("screenType") in shown })
        // The age answer is kept under the key and with the values AgeFilter reads back.
        val age = byId.getValue("ageRange").getJSONObject("content")
        assertEquals("pref_agecom.hrd.vocabulary", age.getJSONObject("persistence").getString("key"))
        val options = age.getJSONArray("options")
        // The option ids must equal the AgeGroup keys, in declaration order.
        assertEquals(AgeGroup.entries.map { it.key }, (0 until options.length()).map { options.getJSONObject(it).getString("id") })
        // The topics become the followed tags.
        assertEquals("tags", byId.getValue("topics").getJSONObject("content").getJSONObject("persistence").getString("destination"))
    }
}

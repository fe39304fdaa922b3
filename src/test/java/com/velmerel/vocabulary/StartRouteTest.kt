package com.velmerel.vocabulary

import app.extensions.toAnalyticsValue
import com.velmerel.model.Tag
import journey.JourneyGate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartRouteTest {

    @Test
    fun journeyPromptShowsUntilTheTabIsOpenedOnce() {
        assertFalse(JourneyGate.isBlocked())
        JourneyGate.dismiss()
        assertTrue(JourneyGate.isBlocked())
    }

    @Test
    fun followedTopicsGoToAnalyticsAsTheirSlugsInOrder() {
        val tags = listOf(Tag("slang", "onboarding_categories_slang"), Tag(null, "untitled"), Tag("art", "onboarding_categories_art"))
        assertEquals("slang,art", tags.toAnalyticsValue())
        assertEquals("", emptyList<Tag>().toAnalyticsValue())
    }
}

package com.velmerel.vocabulary

import journey.JourneyGate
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
}

package com.velmerel.vocabulary

import analytics.TrackerHandler
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tracking.Tracker

@RunWith(RobolectricTestRunner::class)
class TrackerHandlerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun eventsCarryTheEventPropertiesOnlyOnceTrackingStarted() {
        // As AnalyticsInitializer creates it without consent: opted out until start().
        val tracker = Tracker.create(app, "token", true, true)
        val handler = TrackerHandler(tracker)

        handler.onEvent("Before Consent", mapOf("A" to 1))
        assertTrue(tracker.pendingEvents().isEmpty())

        tracker.start()
        handler.onEventProperties(mapOf("Plan" to "free"))
        handler.onEvent("Quote Read", mapOf("Id" to "q1"))
        handler.onRemoveProperties(listOf("Plan"))
        handler.onEvent("Quote Shared", emptyMap())

        assertEquals(
            listOf(
                "Quote Read" to mapOf("Plan" to "free", "Id" to "q1"),
                "Quote Shared" to emptyMap<String, Any?>(),
            ),
            tracker.pendingEvents(),
        )
        handler.flush()
        assertTrue(tracker.pendingEvents().isEmpty())
    }

    @Test
    fun userPropertiesAreSetUnsetAndForgottenOnReset() {
        val tracker = Tracker.create(app, "token", false, true)
        val handler = TrackerHandler(tracker)
        tracker.setDistinctId("user-1")

        handler.onProperties(mapOf("origin" to "onboarding", "gender" to "f"))
        handler.onUnsetProperties(listOf("gender"))
        assertEquals(mapOf("origin" to "onboarding"), tracker.peopleProperties())

        handler.onReset()
        assertNull(tracker.distinctId)
        assertTrue(tracker.peopleProperties().isEmpty())
    }
}

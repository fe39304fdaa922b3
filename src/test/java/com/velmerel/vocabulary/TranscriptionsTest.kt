/*
 * Checks two things under Robolectric. The first is how transcriptions are read from the content
 * database, both through its DAO and through ContentRepository. The second is when an install
 * attribution answer counts. A @Before hook clears ContentDatabaseProvider's static fields by
 * reflection, so each test initializes the provider from nothing.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.model.misc.Transcription
import app.quotes.ContentRepository
import com.velmerel.ContentDatabaseProvider
import com.velmerel.attribution.InstallAttributionResponse
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranscriptionsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun freshProcess() {
        // Each name is a static field of ContentDatabaseProvider. Setting it to null drops
        // whatever an earlier test in the same process left there, so initialize below builds
        // everything again.
        for (name in listOf("contentDatabase", "userDatabase", "supabaseDatabase", "pendingReport", "installListener")) {
            ContentDatabaseProvider::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun theShippedContentCarriesEachEntrysTranscription() {
        ContentDatabaseProvider.initialize(app, 1000746, true)
        val database = ContentDatabaseProvider.getContentDatabase()
        val dao = database.transcriptionDao()

        assertEquals("ˈbɑːroʊ", dao.findByContentId("en-borrow")!!.ipa)
        // Words are found whatever their letter case, in the language asked for only.
        assertEquals("en-glacier", dao.findByWord("Glacier", "en")!!.contentId)
        assertNull(dao.findByWord("glacier", "de"))
        assertNull(dao.findByContentId("en-missing"))

        val repository = ContentRepository(app, database)
        assertEquals(Transcription(respelling = "BAR-oh", ipa = "ˈbɑːroʊ"), repository.getTranscription("en-borrow", "borrow"))
        // getQuoteTranscription wraps the IPA in slashes, so "ˈbɑːroʊ" comes back as "/ˈbɑːroʊ/".
        assertEquals("/ˈbɑːroʊ/", repository.getQuoteTranscription("en-borrow"))
        // An entry without a respelling gives its IPA alone.
        assertEquals(Transcription(respelling = null, ipa = "θraɪv"), repository.getTranscription("en-thrive", "thrive"))
        assertNull(repository.getQuoteTranscription("en-missing"))
    }

    @Test
    fun anAttributionAnswerCountsOnlyWhenResolvedAndNotExpired() {
        val now = Instant.ofEpochMilli(1_000_000L)
        val resolved = InstallAttributionResponse(status = "resolved", source = "meta", expiresAt = 2_000_000L)
        // Now is 1,000,000 ms and expiresAt is 2,000,000, so the answer is resolved and not yet
        // expired. resolvedAt then returns the same instance, not a copy.
        assertSame(resolved, resolved.resolvedAt(now))
        assertEquals("meta", resolved.attributionSource)
        // Still pending at the backend, or past its expiry: asked again on a later launch.
        assertNull(InstallAttributionResponse(status = "pending", source = "meta").resolvedAt(now))
        // At exactly 2,000,000 ms the answer already counts as expired, so expiry starts when now
        // equals expiresAt.
        assertNull(resolved.resolvedAt(Instant.ofEpochMilli(2_000_000L)))
        // A resolved answer that names no source reports it as unknown.
        assertEquals("unknown", InstallAttributionResponse(status = "resolved").attributionSource)
    }
}

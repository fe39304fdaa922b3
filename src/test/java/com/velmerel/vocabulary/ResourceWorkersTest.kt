/*
 * Covers the per-language categories index and the remote popups fetch.
 * ContentSortIndexLoader.save writes fetched JSON to a per-language stored file. From then on,
 * both the loader and ContentSortDatasource read that file instead of the bundled one, and
 * timestampFor reports its modification time. JSON without sections is refused with
 * IllegalStateException and leaves the earlier file and no temporary file behind.
 * RemotePopupsDatasource starts empty and stays empty when the fetch fails.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.sorting.ContentSortDatasource
import app.sorting.ContentSortIndexLoader
import app.sorting.nodesOf
import com.velmerel.popups.RemotePopupsDatasource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceWorkersTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * One section with "travel" and "food" plus one search-only "weather", so nodesOf yields three
     * slugs in that order.
     */
    private val fetchedIndex = """
        {"sections":[{"categories":[{"slug":"travel","isFree":true},{"slug":"food"}]}],
         "searchOnlyCategories":[{"slug":"weather"}]}
    """.trimIndent()

    @Test
    fun aStoredCategoriesIndexIsReadInPlaceOfTheBundledOne() {
        val loader = ContentSortIndexLoader("en", app)
        // Before any save, the loader reads the bundled index, which includes "emotions".
        val bundled = loader.load()!!.nodesOf().map { it.slug }
        assertTrue("emotions" in bundled)

        loader.save(fetchedIndex)

        val stored = ContentSortIndexLoader.storedFile(app, "en")
        assertTrue(stored.isFile)
        assertEquals(listOf("travel", "food", "weather"), ContentSortDatasource("en", app).load()!!.nodesOf().map { it.slug })
        // The datasource's timestamp is the stored file's modification time.
        assertEquals(stored.lastModified(), ContentSortDatasource.timestampFor(app, "en"))
    }

    @Test
    fun aLanguageWithoutABundledIndexGetsOneOnceStored() {
        // "xx" has neither a bundled nor a stored index, which gives 0L.
        assertEquals(0L, ContentSortDatasource.timestampFor(app, "xx"))
        ContentSortIndexLoader("xx", app).save(fetchedIndex)
        assertTrue(ContentSortDatasource.timestampFor(app, "xx") > 0L)
        assertEquals(3, ContentSortDatasource("xx", app).load()!!.nodesOf().size)
    }

    @Test
    fun jsonThatIsNoIndexIsRefusedAndTheEarlierOneStays() {
        val loader = ContentSortIndexLoader("en", app)
        loader.save(fetchedIndex)
        try {
            // "{}" parses as JSON but has no sections, so save must throw.
            loader.save("{}")
            fail("an index without sections was stored")
        } catch (e: IllegalStateException) {
            // expected
        }
        assertEquals(listOf("travel", "food", "weather"), loader.load()!!.nodesOf().map { it.slug })
        // The refused save leaves no ".tmp" file beside the stored one.
        assertFalse(java.io.File(ContentSortIndexLoader.storedFile(app, "en").path + ".tmp").exists())
    }

    @Test
    fun popupsFetchFailsWithoutARemoteValueAndKeepsNoPopups() {
        // Dispatchers.Unconfined runs the datasource's coroutine work on the calling thread, so
        // runBlocking finishes it in place.
        val datasource = RemotePopupsDatasource(app, Dispatchers.Unconfined)
        assertTrue(datasource.getPopups().isEmpty())
        // Firebase is not set up in tests, so the remote config has no "popups" value.
        val result = runBlocking { datasource.fetchRemote() }
        assertTrue(result.isFailure)
        assertTrue(datasource.getPopups().isEmpty())
    }
}

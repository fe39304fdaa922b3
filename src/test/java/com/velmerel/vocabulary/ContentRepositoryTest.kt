/*
 * Tests the content repository's reads over the shipped content and two plain text helpers. The
 * first test starts the provider as the app does and takes one entry of the nature category. It
 * reads that entry back by id, by its word, as detail text and with its categories. The other two
 * tests feed fixed inputs to transformQuotes and clean and compare the exact outputs.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.clean
import app.quotes.ContentRepository
import app.transform.transformQuotes
import com.velmerel.ContentDatabaseProvider
import com.velmerel.model.UserQuote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentRepositoryTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Each test is a fresh app process: forget what an earlier test left in the process-wide provider. */
    @Before
    fun freshProcess() {
        // The same reset as in the content database test: the named static fields are set to null,
        // so initialize opens the databases again.
        for (name in listOf("contentDatabase", "userDatabase", "supabaseDatabase", "pendingReport", "installListener")) {
            ContentDatabaseProvider::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun aShippedEntryReadsBackByIdByWordAndWithItsCategory() {
        // As RoomInitializer starts it.
        ContentDatabaseProvider.initialize(app, 1000746, true)
        val database = ContentDatabaseProvider.getContentDatabase()
        val repository = ContentRepository(app, database)

        val nature = database.categoryDao().getCategoriesByLanguage("en").first { it.slug == "nature" }
        // One entry of the nature category is enough; every lookup below is keyed on it.
        val entry = database.categoryLister().takeFirst(listOf(nature.batchId.toString()), 1).single()

        val quote = repository.getUserQuote(entry.id)!!
        assertEquals(entry.id, quote.id)
        assertEquals(entry.text, quote.quote)

        // The word is the text before " @ ".
        val word = entry.text.substringBefore(" @ ")
        val summary = repository.getCollectionByName(word)!!
        // The summary's word is matched without regard to case.
        assertTrue(summary.word!!.equals(word, ignoreCase = true))
        assertTrue(summary.definition!!.isNotBlank())

        val details = repository.getQuoteDetail(word)!!
        assertTrue(details.synonyms.isNotBlank())
        assertTrue(details.examples.isNotBlank())
        // Detail text must come back without carriage returns.
        assertFalse(details.synonyms.contains('\r'))

        assertEquals(listOf(nature.id), repository.getCategoriesForQuote(entry.id).map { it.id })
        // An unknown word has no summary.
        assertNull(repository.getCollectionByName("no-such-word-in-the-content"))
    }

    @Test
    fun transformQuotesTrimsTextAndBlanksOutEmptyAndRepeatedQuotes() {
        val quotes = sequenceOf(
            UserQuote(quote = "  calm @ adjective ", id = "1"),
            UserQuote(quote = "   ", id = "2"),
            UserQuote(quote = "calm again", id = "1"),
            UserQuote(quote = "brave @ adjective", id = "3"),
        )

        // The output keeps one slot per input. The whitespace-only quote and the second quote with
        // id "1" become null, and the rest are trimmed. Index 3 is therefore still the quote with
        // id "3".
        val result = transformQuotes(quotes).toList()

        assertEquals(listOf("calm @ adjective", null, null, "brave @ adjective"), result.map { it?.quote })
        assertEquals("3", result[3]!!.id)
    }

    @Test
    fun cleanTrimsLinesCollapsesSpacesAndDropsBlankLines() {
        // Each line is trimmed, and inner runs of spaces collapse to one. The blank line between
        // the two \r\n pairs is dropped, leaving "a b" and "c" joined by a single newline.
        assertEquals("a b\nc", "  a   b \r\n\r\n c ".clean())
        // Input that is only whitespace and line breaks gives an empty string.
        assertEquals("", " \n\t ".clean())
        assertEquals("one line", "one line".clean())
    }
}

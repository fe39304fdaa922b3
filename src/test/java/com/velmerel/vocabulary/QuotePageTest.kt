/*
 * Plain JVM tests, with no Android runner, of pure model rules. They cover UserQuote's round trip
 * through its render format, QuoteFactory reading fields from a stored entry line, and Collection
 * adding and removing a stored text. AdType's mapping from the remote ad kinds is checked too.
 */
package com.velmerel.vocabulary

import adtype.FirebaseAdType
import com.velmerel.model.AdType
import com.velmerel.model.Collection
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import managers.QuoteFactory
import managers.TextFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the home's quote pages rest on: reading a page's stored text back, and the ad kinds. */
class QuotePageTest {

    @Test
    fun storedTextReadsBackWithItsDateAndName() {
        // A placeholder and a fixed epoch-millisecond date check that both survive encoding and
        // decoding.
        val quote = UserQuote("Hi *name* now", listOf(Placeholder("*name*", "Ann")), date = 1_700_000_000_000L)
        val back = UserQuote.fromRenderQuoteFormat(quote.toRenderQuoteFormat())
        assertEquals(quote, back)
        assertTrue(back.date > 0L)
        // Text carrying no encoded extras reads back as a UserQuote of that text alone.
        assertEquals(UserQuote("plain"), UserQuote.fromRenderQuoteFormat("plain"))
    }

    @Test
    fun entryFieldsComeFromTheStoredText() {
        // Layout as the asserts show: the date before %%, then word, definition and example
        // separated by @, each trimmed.
        val entry = QuoteFactory.create(0, "Mon, 6 May 2024 %% cite @ verb to quote @ She cited him", false)
        assertEquals("cite", entry.word)
        assertEquals("verb to quote", entry.text)
        assertEquals("She cited him", entry.example)
        assertEquals("Mon, 6 May 2024", entry.date)
        // For a line starting with SHOW AD, the word is taken from the first #-delimited field, x
        // here.
        assertEquals("x", QuoteFactory.create(0, "SHOW AD #x#y", false).word)
        // The formatter trims the leading space and capitalizes the first letter.
        assertEquals("Cite", TextFormatter.format(" cite"))
    }

    @Test
    fun collectionsTakeAndDropAStoredText() {
        val collection = Collection("c", "Words").plusQuote("Mon, 6 May 2024 %% cite @ verb")
        // Only the text after %% is kept as the quote, so the date prefix is dropped.
        assertEquals(listOf("cite @ verb"), collection.quotes().map { it.quote })
        assertTrue(collection.remove("cite @ verb").quotes().isEmpty())
    }

    @Test
    fun waterfallKindsMapToTheAdPage() {
        // Only the native and random kinds map to an ad page; interstitial and null both give
        // null.
        assertEquals(AdType.admob, AdType.of(FirebaseAdType.native))
        assertEquals(AdType.random, AdType.of(FirebaseAdType.random))
        assertNull(AdType.of(FirebaseAdType.interstitial))
        assertNull(AdType.of(null))
    }
}

/*
 * Checks the rules the quote sources rest on. These are ordering a pool by read history, the limit
 * on how many history entries are allowed, and splitting a quote into a word entry. They also
 * cover building the name placeholder, the muted-topic filter, and the remote datasource failing
 * without its server address. The Robolectric runner supplies the Context for the tests that need
 * one. In the muted-topic test the snapshot is saved to storage and read back before the filter is
 * built from it.
 */
package com.velmerel.vocabulary

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import catalog.placeholderFor
import com.velmerel.content.sources.RemoteContentDatasource
import com.velmerel.managers.muted.LocalStreakStore
import com.velmerel.managers.muted.MutedContentFilter
import com.velmerel.managers.muted.MutedTopicSnapshot
import com.velmerel.managers.muted.MutedTopicStore
import com.velmerel.managers.toWordEntry
import com.velmerel.model.UserQuote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.RobolectricTestRunner
import selection.QuoteSelector
import selection.SubscriptionStore

@RunWith(RobolectricTestRunner::class)
class QuoteSourcesTest {

    @Test
    fun selectorPutsUnreadFirstThenTheLongestAgoRead() {
        val pool = listOf(UserQuote("cite @ verb"), UserQuote("omit @ verb"), UserQuote("gist @ noun"), UserQuote("vast @ adjective"))
        val history = listOf("gist @ noun", "cite @ verb", "gist @ noun")

        // Unread quotes come first in pool order, then read ones from the longest ago; history
        // ends with gist while cite was read earlier, so cite precedes gist.
        val picked = QuoteSelector().select(pool, history).map { it.quote }

        assertEquals(listOf("omit @ verb", "vast @ adjective", "cite @ verb", "gist @ noun"), picked)
    }

    @Test
    fun subscriptionHoldsBackOnlyTheRecentReads() {
        // 305 distinct entries, word 1 to word 305, in reading order.
        val history = (1..305).map { "word $it" }

        val allowed = SubscriptionStore().getAllowedQuotes(history)

        // Only the 300 latest entries, word 6 to word 305, are allowed, so word 5 falls outside.
        assertEquals(300, allowed.size)
        assertFalse("word 5" in allowed)
        assertTrue("word 305" in allowed)
    }

    @Test
    fun wordEntryTakesTheWordBeforeTheSeparator() {
        // The text before @ becomes the word and the text after it the definition, both trimmed.
        val entry = UserQuote("cite @ verb").toWordEntry(withDefinition = true)
        assertEquals("cite", entry.word)
        assertEquals("verb", entry.definition)
        // Without an @ the whole text is the word and the definition is null.
        assertNull(UserQuote("plain").toWordEntry().definition)
        assertEquals("plain", UserQuote("plain").toWordEntry().word)
    }

    @Test
    fun placeholderNeedsAName() {
        // A non-blank name gives the *name* key with the name as its value.
        assertEquals("*name*", placeholderFor("Ana")?.key)
        assertEquals("Ana", placeholderFor("Ana")?.value)
        assertNull(placeholderFor(" "))
        assertNull(placeholderFor(null))
    }

    @Test
    fun mutedTopicsGiveCategoriesAndQuoteFilter() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // As the asserts below show, each topic's first list holds muted category ids, the second
        // quote ids and the fourth text keywords.
        MutedTopicStore.saveSnapshot(
            context,
            MutedTopicSnapshot(
                stamp = "1",
                topics = mapOf(
                    "work" to MutedTopicSnapshot.Topic(listOf("work-words"), listOf("q7"), emptyList(), listOf("deadline")),
                    "sport" to MutedTopicSnapshot.Topic(listOf("sport-words"), emptyList(), emptyList(), null),
                )
            )
        )
        assertEquals("work", LocalStreakStore.fromId("work")?.id)
        assertNull(LocalStreakStore.fromId("travel"))

        // Rules are prefixed strings: topic: ids, of which travel has no topic in the snapshot,
        // and author: names.
        val filter = MutedContentFilter(listOf("topic:work", "topic:travel", "author:José"), MutedTopicStore.getSnapshot(context))

        assertTrue(filter.categories.isMuted("work-words"))
        assertFalse(filter.categories.isMuted("sport-words"))
        // A quote is muted by its id from the work topic, by a keyword in its text, or by the
        // author after the @. The author match ignores accent marks but does not match the surname
        // alone.
        assertTrue(filter.isMuted("q7", "anything"))
        assertTrue(filter.isMuted("q1", "Meet the deadline"))
        assertTrue(filter.isMuted("q2", "Be brave @ Jose Martí"))
        assertFalse(filter.isMuted("q3", "Be brave @ Martí"))
        assertFalse(filter.isEmpty)
        // A rule with no known prefix and no snapshot leaves the filter empty.
        assertTrue(MutedContentFilter(listOf("plain word"), null).isEmpty)
    }

    @Test
    fun contentServerRequestsFailWithoutItsAddress() = runBlocking {
        // Dispatchers.Unconfined runs the fetch on the calling thread, so runCatching receives its
        // exception directly.
        val datasource = RemoteContentDatasource(ApplicationProvider.getApplicationContext(), Dispatchers.Unconfined)

        val failure = runCatching { datasource.fetchByIds(listOf("c1"), "widget", 50) }.exceptionOrNull()

        assertTrue(failure is IllegalStateException)
    }
}

/*
 * Checks small helpers under Robolectric, grouped by the section comments. These cover stored word
 * lists and JSON parsing, how category names and offer ids are shown, slug ordering, writing a
 * stream to a file as a progress flow, the OkHttp retry interceptor, the A/B test preference
 * store, and how widget launches start activities. The network tests build a client where
 * AppRetryInterceptor sits before an interceptor that counts each call and answers it itself. No
 * request leaves the process.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.feed.SlugCriteria
import app.screen.WordListParser
import app.screen.putJsonList
import app.screen.writeFromStream
import app.utils.fromJson
import com.velmerel.model.Category
import com.velmerel.network.AppRetryInterceptor
import core.Slugs
import extensions.withOfferTag
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import localization.displayCategory
import oj.ABTestStore
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.WidgetRefresher
import utils.sharedPreferences

@RunWith(RobolectricTestRunner::class)
class UtilityHelpersTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    // ── Parsing stored lists and JSON ──

    @Test
    fun storedWordListsReadBackInTheirOrder() {
        val prefs = app.sharedPreferences()
        prefs.edit().apply { putJsonList("muted", listOf("apple", "Zebra", "apple pie")) }.commit()
        // putJsonList stores the list as JSON through the editor. WordListParser.parse reads it
        // back in the same order, with case and inner spaces kept.
        assertEquals(listOf("apple", "Zebra", "apple pie"), WordListParser.parse(prefs.getString("muted", null)))
        // Nothing stored yet, or an empty value, is no words.
        assertEquals(emptyList<String>(), WordListParser.parse(null))
        assertEquals(emptyList<String>(), WordListParser.parse(""))
        assertEquals(emptyList<String>(), WordListParser.parse("[]"))
    }

    @Test
    fun jsonIsReadAsTheAskedTypeAndNothingStoredIsAnEmptyCollection() {
        assertEquals(listOf("a", "b"), fromJson<List<String>>("[\"a\",\"b\"]"))
        assertEquals(mapOf("x" to 2), fromJson<Map<String, Int>>("{\"x\":2}"))
        assertEquals(emptyList<String>(), fromJson<List<String>>(null))
        assertEquals(emptyMap<String, Int>(), fromJson<Map<String, Int>>("  "))
        // A single value has no empty form: asking for one without JSON is an error.
        assertThrows(IllegalArgumentException::class.java) { fromJson<Category>(null) }
        // Malformed JSON is not treated as empty: Gson's JsonSyntaxException reaches the caller.
        assertThrows(com.google.gson.JsonSyntaxException::class.java) { fromJson<List<String>>("[\"a\"") }
    }

    // ── Text shown for entries ──

    @Test
    fun categoryNamesAreShownCapitalisedByTheLocalesRules() {
        val english = displayCategory(Category(id = "idioms", name = " idioms "), Locale.ENGLISH)
        // Surrounding spaces are trimmed and the first letter is capitalised, while the id is left
        // as it was.
        assertEquals("Idioms", english.name)
        assertEquals("idioms", english.id)
        // Turkish capitalises the dotted i to İ.
        assertEquals("İstanbul words", displayCategory(Category(name = "istanbul words"), Locale.forLanguageTag("tr")).name)
        // A name already shown as it is keeps the same category.
        val shown = Category(id = "b", name = "Business")
        // assertSame shows that the very same instance comes back.
        assertSame(shown, displayCategory(shown, Locale.ENGLISH))
        // No name stays no name, and no category is the empty category.
        assertNull(displayCategory(Category(id = "c"), Locale.ENGLISH).name)
        // A null category gives Category() with its default values.
        assertEquals(Category(), displayCategory(null, Locale.ENGLISH))
    }

    @Test
    fun offerVariantsAreNamedAfterTheirProduct() {
        assertEquals("lifetime_black-friday-2026", withOfferTag("lifetime", "black-friday-2026"))
        // A blank tag leaves the product id alone. A real tag is joined to the product id with an
        // underscore.
        assertEquals("lifetime", withOfferTag("lifetime", " "))
    }

    @Test
    fun slugsAreTriedInOrderOnceEachAndCollectionsAreTold() {
        val criteria = SlugCriteria("general", listOf("general-en", "general", "words"))
        // The first argument comes first, then the list in its own order, with the list's repeat
        // of "general" left out.
        assertEquals(listOf("general", "general-en", "words"), criteria.slugs())
        // An id in UUID form counts as a collection, while a plain word such as "favorites" does
        // not.
        assertTrue(Slugs.isCollection("3f2b8c1e-9d4a-4e6b-8a7c-1b2c3d4e5f60"))
        assertFalse(Slugs.isCollection("favorites"))
    }

    // ── Files and network ──

    @Test
    fun streamsAreWrittenWithTheirProgress() = runBlocking {
        // 20,000 bytes of a repeating pattern. The file first holds "old", to show that writing
        // replaces its contents rather than appending.
        val bytes = ByteArray(20_000) { (it % 251).toByte() }
        val file = File(app.cacheDir, "sound.mp3").apply { writeText("old") }
        val progress = file.writeFromStream(ByteArrayInputStream(bytes)).toList()
        // Progress starts at 0, ends at the total byte count, and never decreases along the way.
        assertEquals(0L, progress.first())
        assertEquals(20_000L, progress.last())
        assertEquals(progress.sorted(), progress)
        assertArrayEquals(bytes, file.readBytes())
        // An empty stream empties the file and still reports.
        assertEquals(listOf(0L), file.writeFromStream(ByteArrayInputStream(ByteArray(0))).toList())
        assertEquals(0L, file.length())
    }

    private fun clientAnswering(calls: AtomicInteger, answer: (Int, Request) -> Response): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(AppRetryInterceptor(maxRetries = 2))
            .addInterceptor(Interceptor { chain -> answer(calls.incrementAndGet(), chain.request()) })
            .build()

    private fun response(request: Request, code: Int) = Response.Builder()
        .request(request).protocol(Protocol.HTTP_1_1).code(code).message("HTTP $code")
        .body("body $code".toResponseBody())
        .build()

    @Test
    fun passingServerErrorsAreRetriedAndTheLastAnswerKept() {
        val calls = AtomicInteger()
        // Calls 1 and 2 get 503 and call 3 gets 200, so the second retry succeeds and the counter
        // ends at 3.
        val ok = clientAnswering(calls) { n, r -> response(r, if (n < 3) 503 else 200) }
        ok.newCall(Request.Builder().url("http://localhost/a").build()).execute().use {
            assertEquals(200, it.code)
        }
        assertEquals(3, calls.get())

        // After the retries the last failure reaches the caller; a 404 is not retried.
        val failing = AtomicInteger()
        clientAnswering(failing) { _, r -> response(r, 500) }
            .newCall(Request.Builder().url("http://localhost/b").build()).execute().use { assertEquals(500, it.code) }
        // Every call answers 500: one try plus 2 retries makes 3 calls, and the third 500 is
        // returned.
        assertEquals(3, failing.get())
        val missing = AtomicInteger()
        clientAnswering(missing) { _, r -> response(r, 404) }
            .newCall(Request.Builder().url("http://localhost/c").build()).execute().use { assertEquals(404, it.code) }
        assertEquals(1, missing.get())
    }

    @Test
    fun writesAreNotRepeatedAndBrokenConnectionsFailAfterTheRetries() {
        val posts = AtomicInteger()
        clientAnswering(posts) { _, r -> response(r, 503) }
            .newCall(Request.Builder().url("http://localhost/p").post("{}".toRequestBody()).build()).execute()
            .use { assertEquals(503, it.code) }
        // A POST answered 503 is sent only once.
        assertEquals(1, posts.get())

        val broken = AtomicInteger()
        val client = clientAnswering(broken) { _, _ -> throw IOException("connection reset") }
        assertThrows(IOException::class.java) {
            client.newCall(Request.Builder().url("http://localhost/d").build()).execute()
        }
        // Each of the 3 calls throws, and the IOException from the last one reaches execute's
        // caller.
        assertEquals(3, broken.get())
    }

    // ── Settings and screens ──

    @Test
    fun abTestVariantsStayWhenCopyTextsAreReset() {
        val prefs = app.getSharedPreferences("abtests-test", 0)
        val store = ABTestStore(prefs)
        // No variant is stored yet, so the lookup gives null.
        assertNull(store.storedVariant("paywall"))
        store.setVariant("paywall", "B")
        store.putValue("title", "Learn a word a day")
        assertEquals("B", store.storedVariant("paywall"))
        // reset removes the copy text but keeps the stored variant. Setting the variant to null
        // removes it.
        store.reset()
        assertEquals("B", store.storedVariant("paywall"))
        assertFalse(prefs.all.values.contains("Learn a word a day"))
        store.setVariant("paywall", null)
        assertNull(store.storedVariant("paywall"))
    }

    @Test
    fun screensOpenedFromAWidgetStartInANewTask() {
        // launch is given the application context. shadowOf(app) records the activity it started,
        // so its flags can be checked.
        WidgetRefresher.launch(app, Intent(Intent.ACTION_VIEW).setPackage(app.packageName))
        val started = shadowOf(app).nextStartedActivity
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
}

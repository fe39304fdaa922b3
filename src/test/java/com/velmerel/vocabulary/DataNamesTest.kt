/*
 * Covers the app's data helpers: the two own-quote stores, storage modes, the shipped sort index,
 * local-content and category checks, the reframe throttle, variant parsing, parcelling of the
 * practice setup and deeplink matching. Before each test, the content provider is initialized and
 * the user database is emptied, so the database store starts with no rows. After each test, the
 * provider's Room databases are closed and its static fields are nulled, so the next test class
 * opens them afresh.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import app.model.Variant
import app.model.VariantUtils
import app.model.misc.fromIndices
import app.model.misc.fromName
import app.sorting.ContentSortIndexLoader
import app.sorting.toEditableCategory
import app.sorting.toSection
import app.sorting.toUserCategory
import category.CategoryKinds
import com.velmerel.ContentDatabaseProvider
import com.velmerel.managers.DeeplinkHost
import com.velmerel.managers.LocalContent
import com.velmerel.managers.ReframeThrottle
import com.velmerel.model.Category
import com.velmerel.model.PracticeConfiguration
import com.velmerel.model.UserQuote
import model.VariantParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.FavoriteSource
import storage.StorageModes
import store.LocalQuoteStore
import store.RemoteQuoteStore
import utils.sharedPreferences

@RunWith(RobolectricTestRunner::class)
class DataNamesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Two quotes whose dates order them first, then second.
     */
    private val first = UserQuote("serendipity", id = "own-1", date = 1_000L)
    private val second = UserQuote("ephemeral", id = "own-2", date = 2_000L)

    @Before
    fun start() {
        // As RoomInitializer starts it.
        ContentDatabaseProvider.initialize(app, 1000746, true)
        // Rows left by an earlier test would throw off the counts and orders checked below.
        ContentDatabaseProvider.getUserDatabase().clearAllTables()
        // The storage-mode test resolves modes through this initialized state.
        StorageModes.initialize(app)
    }

    /**
     * The provider keeps its open databases and an undelivered install report for the process;
     * this test's application goes away after the test, so they are closed and dropped, and the
     * next test class starts the provider afresh as the app would.
     */
    @After
    fun stop() {
        // Waits for this test's install to finish (it holds the same lock).
        ContentDatabaseProvider.getContentDatabase()
        // Each Room database is closed before its field is dropped, so no connection outlives the
        // application it was opened with.
        for (name in listOf("contentDatabase", "userDatabase", "supabaseDatabase")) {
            val field = ContentDatabaseProvider::class.java.getDeclaredField(name).apply { isAccessible = true }
            (field.get(ContentDatabaseProvider) as? androidx.room.RoomDatabase)?.close()
            field.set(ContentDatabaseProvider, null)
        }
        // The held report and the listener are dropped too, so nothing from this test's start can
        // reach a listener set in a later test.
        for (name in listOf("pendingReport", "installListener")) {
            ContentDatabaseProvider::class.java.getDeclaredField(name).apply { isAccessible = true }
                .set(ContentDatabaseProvider, null)
        }
    }

    @Test
    fun ownQuotesAreKeptInThePreferencesStore() {
        val store = LocalQuoteStore(app.sharedPreferences())
        assertEquals(0, store.count())
        store.add(first)
        store.add(second)
        // The same quote again keeps its place and takes the new date.
        store.add(first.copy(date = 5_000L))
        // This list check expects a match even though the stored first now carries date 5000; the
        // next line checks that date on its own.
        assertEquals(listOf(first, second), store.getAll())
        assertEquals(5_000L, store.getAll().first().date)
        // A second store over the same preferences reads what the first wrote.
        assertTrue(LocalQuoteStore(app.sharedPreferences()).contains(second))
        store.remove(first)
        assertEquals(listOf(second), store.getAll())
        // Removing a quote that was never added leaves the count at 1.
        store.remove(UserQuote("never added"))
        assertEquals(1, store.count())
    }

    @Test
    fun ownQuotesAreKeptInTheUserDatabase() {
        // This store works over the user database's quote table, not the preferences.
        val store = RemoteQuoteStore(ContentDatabaseProvider.getUserDatabase().userQuoteStore)
        store.add(second)
        store.add(first)
        // A quote with no id, whose date of 3000 is the newest.
        store.add(UserQuote("no id yet", date = 3_000L))
        assertEquals(3, store.count())
        // Oldest first, with the text kept as the id when the quote had none.
        assertEquals(listOf("serendipity", "ephemeral", "no id yet"), store.getAll().map { it.quote })
        assertEquals("no id yet", store.getAll().last().id)
        assertTrue(store.contains(first))
        store.remove(first)
        assertFalse(store.contains(first))
        assertEquals(2, store.count())
    }

    @Test
    fun ownQuotesStoreModeStartsInPreferencesAndFollowsTheSwitch() {
        assertEquals(StorageModes.PREFERENCES, StorageModes.resolve(FavoriteSource.Own))
        StorageModes.setMode(FavoriteSource.Own, StorageModes.DATABASE)
        assertEquals(StorageModes.DATABASE, StorageModes.resolve(FavoriteSource.Own))
        // The other lists keep their own mode.
        assertEquals(StorageModes.PREFERENCES, StorageModes.resolve(FavoriteSource.Favorite))
        // Sets the mode back to preferences, so this switch doesn't carry into other tests that
        // resolve Own.
        StorageModes.setMode(FavoriteSource.Own, StorageModes.PREFERENCES)
    }

    @Test
    fun shippedSortIndexOrdersTheShippedCategories() {
        val index = ContentSortIndexLoader("en", app).load()!!
        assertEquals(listOf("Basics", "Work and study"), index.sections.map { it.name })
        val rows = ContentDatabaseProvider.getContentDatabase().categoryDao().getCategoriesByLanguage("en")
        // toSection fills the index's first section with categories taken from the database rows.
        val basics = index.sections.first().toSection(rows)
        assertEquals(listOf("everyday-words", "emotions", "nature"), basics.categories.map { it.id })
        // Names and colours come from the database rows.
        assertEquals("Everyday Words", basics.categories.first().name)
        assertEquals("#4F7DF3", basics.categories.first().color)
        assertTrue(basics.categories.first().isFree)
        // The index's user categories map to these three ids, in this order.
        assertEquals(listOf("favorites", "own", "past_quotes"), index.userCategories.map { it.toUserCategory().id })
        // The first user category is fixed and cannot be edited.
        assertFalse(index.userCategories.first().toUserCategory().isEditable)
        // The one editable user category is reported as editable.
        assertTrue(index.editableUserCategories.single().toEditableCategory().isEditable)
        // A language without an index loads nothing, so callers order by the database.
        assertNull(ContentSortIndexLoader("xx", app).load())
    }

    @Test
    fun localContentKnowsTheShippedAndTheAppsOwnCategories() {
        assertTrue(LocalContent.isLocal("nature"))
        assertTrue(LocalContent.isLocal("favorites"))
        // An id of this form counts as local even though it is not in the shipped category list
        // above.
        assertTrue(LocalContent.isLocal("general-es-en"))
        // An id outside the local sets is not local.
        assertFalse(LocalContent.isLocal("5f1c2b9e-remote-widget"))
    }

    @Test
    fun categoryKindsFollowTheIdsAndFlags() {
        assertTrue(CategoryKinds.isFavorites(Category("favorites")))
        assertTrue(CategoryKinds.isCollections(Category("Collections")))
        assertTrue(CategoryKinds.isTagBased(Category("tag-mood-good-work")))
        assertTrue(CategoryKinds.isSpecial(Category("reframe_thoughts")))
        // A null category is never special.
        assertFalse(CategoryKinds.isSpecial(null))
        assertTrue(CategoryKinds.isDirectOpen(Category("mood")))
        assertTrue(CategoryKinds.isPaywall(Category("nature", isPremium = true)))
        // Premium alone puts a category behind the paywall; isFree set as well lifts it.
        assertFalse(CategoryKinds.isPaywall(Category("nature", isPremium = true, isFree = true)))
        assertFalse(CategoryKinds.isOwn(Category("nature")))
    }

    @Test
    fun reframeRequestsAreThrottledAfterFiveInADay() {
        // Ten days in milliseconds (864,000,000), so now minus 25 hours is still positive.
        val now = 10 * 24 * 3_600_000L
        // Four attempts: one at now and one each at 1, 2 and 3 minutes before it.
        val four = List(4) { now - it * 60_000L }
        assertFalse(ReframeThrottle.isThrottled(four, now))
        // A fifth attempt at now makes five within a day, which is enough to throttle.
        assertTrue(ReframeThrottle.isThrottled(four + now, now))
        // Attempts older than a day no longer count and are dropped.
        val old = now - 25 * 3_600_000L
        // Five attempts, all 25 hours old, fall outside the day and don't throttle.
        assertFalse(ReframeThrottle.isThrottled(List(5) { old }, now))
        // The attempt from 25 hours ago is dropped. The expected result is the four recent times
        // in ascending order, with now appearing once.
        assertEquals(four.sorted(), ReframeThrottle.recordAttempt(four + old, now))
    }

    @Test
    fun variantsAreReadFromNamesAndNumbers() {
        assertEquals(Variant.B, "b".fromName())
        assertEquals(Variant.A, (null as String?).fromName())
        // An unknown name falls back to A, just as null does.
        assertEquals(Variant.A, "C".fromName())
        // Of the indices 2 and 7, only one variant comes back, and it is B.
        assertEquals(listOf(Variant.B), listOf(2, 7).fromIndices())
        assertEquals(Variant.B, VariantParser.parse("B"))
        // The same fallback to A holds when parsing through VariantUtils.
        assertEquals(Variant.A, VariantUtils.fromName(""))
    }

    @Test
    fun practiceConfigurationTravelsThroughAParcel() {
        val config = PracticeConfiguration(categories = listOf("nature", "emotions"), wordsPerRound = 5)
        val parcel = Parcel.obtain()
        config.writeToParcel(parcel, 0)
        // Writing leaves the parcel's position at its end, so it is rewound to 0 before the
        // configuration is read back.
        parcel.setDataPosition(0)
        assertEquals(config, PracticeConfiguration.CREATOR.createFromParcel(parcel))
        parcel.recycle()
        // default() must equal a configuration built entirely from the constructor's default
        // arguments.
        assertEquals(PracticeConfiguration(), PracticeConfiguration.default())
    }

    @Test
    fun deeplinkHostsMatchTheirRoutes() {
        assertTrue(DeeplinkHost.reminders.matches("vocabulary://app/reminders"))
        assertTrue(DeeplinkHost.bookmarks.matches("vocabulary://favorites"))
        // A percent-encoded path still matches the reminder route.
        assertTrue(DeeplinkHost.reminder.matches("vocabulary://quote/hello%20there"))
        assertTrue(DeeplinkHost.explore.matches("vocabulary://open?url=https://example.org"))
        // A query string stops the favorites route from matching.
        assertFalse(DeeplinkHost.bookmarks.matches("vocabulary://favorites?x=1"))
        // A route for a different host doesn't match.
        assertFalse(DeeplinkHost.stats.matches("vocabulary://profile"))
    }
}

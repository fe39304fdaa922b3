/*
 * Checks how own quotes and favorites are stored in an in-memory SupabaseDatabase and queued as
 * pending operations for the server. Each test builds a fresh database. Signing in writes a user
 * id to the preferences and sets the login state on AccountManager, which is set back to logged
 * out after each test. Pending operations may land after the call that queued them returns, so the
 * tests poll the pending-operation table before checking each operation's type and entity. The
 * last two tests check idQuote's UUID derivation and that the syncer rejects parameters that are
 * not JSON.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.ContextUtils
import app.uuid.AccountManager
import auth.AuthState
import cache.CacheStore
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote
import com.velmerel.supabase.database.SupabaseDatabase
import datasource.LocalDatabase
import datasource.RemoteDao
import datasource.SyncDao
import entity.PendingOperationEntity
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.velmerel.managers.OwnQuotesManager
import repository.CombinedFavoritesRepo
import repository.PendingOperationRepository
import storage.StorageModes
import sync.PendingOperationSyncer
import sync.SyncRepository
import sync.SyncStore

@RunWith(RobolectricTestRunner::class)
class FavoritesSyncStoresTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: SupabaseDatabase

    @Before
    fun setUp() {
        // In memory, so each test starts empty. Main-thread queries are allowed because the tests
        // call the DAOs directly on the test thread.
        db = Room.inMemoryDatabaseBuilder(app, SupabaseDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        db.close()
        // The login state is set process-wide, so it is put back to logged out; otherwise the next
        // test would start signed in.
        AccountManager.setLoginState(AuthState.LOGGED_OUT)
    }

    private fun signIn(userId: Long) {
        // The first test expects the id written here to come back as the rebuilt entity's user id.
        ContextUtils.getPreferences(app).edit().putLong("account_session_user_id", userId).apply()
        AccountManager.setLoginState(AuthState.LOGGED_ACTIVE)
    }

    /** Operations are queued on their own IO scope; waits until [count] of them are stored. */
    private fun awaitOperations(count: Int): List<PendingOperationEntity> = runBlocking {
        // Up to 100 polls, 20 ms apart, for about two seconds. After that the current rows are
        // returned, and the caller's assertions fail if there are too few.
        repeat(100) {
            val ops = db.pendingOperationDao().observeAll().first()
            if (ops.size >= count) return@runBlocking ops
            Thread.sleep(20)
        }
        db.pendingOperationDao().observeAll().first()
    }

    private fun syncer() = PendingOperationSyncer(
        PendingOperationRepository(db.pendingOperationDao(), CoroutineScope(Dispatchers.Unconfined))
    )

    @Test
    fun ownQuotes_signedIn_areStoredByText_andQueuedForTheServer() {
        signIn(7L)
        val repo = SyncRepository(db.userOwnQuoteDao(), syncer())
        repo.add(UserQuote(quote = "Stay curious", date = 1_000L))
        repo.add(UserQuote(quote = "Be brief"))
        // The same text again keeps one row.
        repo.add(UserQuote(quote = "Stay curious"))

        assertEquals(2, repo.count())
        assertTrue(repo.contains(UserQuote(quote = "Be brief")))
        val pulled = runBlocking { repo.pull() }
        assertEquals(setOf("Stay curious", "Be brief"), pulled.map { it.quote }.toSet())
        // UUID.fromString throws on a malformed id, so every pulled id must be a UUID.
        pulled.forEach { UUID.fromString(it.id) }

        repo.delete(UserQuote(quote = "Be brief"))
        // Removing a quote that is not stored changes nothing.
        repo.delete(UserQuote(quote = "Never written"))
        assertFalse(repo.contains(UserQuote(quote = "Be brief")))
        assertEquals(1, repo.count())

        // Three adds and one real delete make four operations. The repeated text still queues a
        // CREATE, and deleting an unknown text queues nothing. Sorting by id fixes the order that
        // is compared.
        val ops = awaitOperations(4).sortedBy { it.id }
        assertEquals(listOf("CREATE", "CREATE", "CREATE", "DELETE"), ops.map { it.operationType })
        assertTrue(ops.all { it.entityType == "user_own_quote" })
        // The queued body rebuilds into the stored entity.
        val rebuilt = syncer().buildPersonalQuoteFromParams(ops.first().params)
        assertEquals("Stay curious", rebuilt.text)
        assertEquals(7L, rebuilt.userId)
    }

    @Test
    fun ownQuotes_signedOut_nothingIsQueued() {
        AccountManager.setLoginState(AuthState.LOGGED_OUT)
        val repo = SyncRepository(db.userOwnQuoteDao(), syncer())
        repo.add(UserQuote(quote = "Quiet"))
        assertEquals(1, repo.count())
        // Signed out, the row is still written, but the pending table stays empty.
        assertEquals(0, runBlocking { db.pendingOperationDao().observeAll().first() }.size)
    }

    @Test
    fun favorites_syncStore_savesQuoteAndMark_andTheCacheAnswers() {
        signIn(3L)
        val cache = CacheStore(LocalDatabase(db.userQuoteFavoriteDao()))
        val store = SyncStore(RemoteDao(db.userQuoteDao()), SyncDao(db.pendingOperationDao()))
        // The quote text carries the token *name*, whose value is Ana.
        val quote = UserQuote(quote = "Hello *name*", placeholder = listOf(Placeholder("*name*", "Ana")), id = "q1")

        store.saveFavorite(quote, "q1")
        cache.add("q1")

        assertTrue(cache.contains("q1"))
        assertFalse(cache.contains("q2"))
        // A fresh cache reads the marks from the database.
        assertTrue(CacheStore(LocalDatabase(db.userQuoteFavoriteDao())).contains("q1"))
        val saved = db.userQuoteDao().findAll(listOf("q1", "missing"))
        // The saved text replaces the token with its value in brackets between the asterisks. The
        // "missing" id finds no row.
        assertEquals(listOf("Hello *[Ana]*"), saved.map { it.quoteText })
        // quoteId holds the UUID form of the quote id, as idQuote gives it.
        assertEquals(quote.idQuote(), saved.single().quoteId.toString())
        assertEquals("pending", saved.single().syncStatus)

        cache.remove("q1")
        store.removeFavorite(quote, "q1")
        assertFalse(cache.contains("q1"))
        // Removing both the cache mark and the favorite leaves no favorite rows.
        assertEquals(0, db.userQuoteFavoriteDao().count())

        val ops = awaitOperations(3)
        // The quote and its favorite are created, then the favorite is deleted.
        assertEquals(
            listOf("CREATE user_quote", "CREATE user_quote_favorite", "DELETE user_quote_favorite"),
            ops.sortedBy { it.id }.map { "${it.operationType} ${it.entityType}" }
        )
    }

    @Test
    fun combinedFavorites_signedIn_keepAppQuotesAndOwnQuotesApart() {
        signIn(5L)
        // StorageModes and OwnQuotesManager are given the application before an own quote is
        // added.
        StorageModes.initialize(app)
        OwnQuotesManager.initialize(app)
        val own = UserQuote(quote = "My own line", id = UUID.randomUUID().toString())
        // The quote is written as an own quote first; the counts below expect the repo to file its
        // favorite in the own-quote favorite table.
        OwnQuotesManager.add(own)
        val repo = CombinedFavoritesRepo(
            db.userQuoteFavoriteDao(),
            db.userQuoteDao(),
            db.pendingOperationDao(),
            db.userOwnQuoteFavoriteDao(),
            SyncStore(RemoteDao(db.userQuoteDao()), SyncDao(db.pendingOperationDao())),
            CacheStore(LocalDatabase(db.userQuoteFavoriteDao()))
        )
        val appQuote = UserQuote(quote = "Carpe diem", id = "c1")
        assertFalse(repo.contains(appQuote))

        repo.add(appQuote)
        repo.add(own)

        assertEquals(2, repo.count())
        assertTrue(repo.contains(appQuote))
        assertTrue(repo.contains(own))
        // getAll lists the app quote before the own quote.
        assertEquals(listOf("Carpe diem", "My own line"), repo.getAll().map { it.quote })
        // Each kind of quote lands in its own favorite table, with one row each.
        assertEquals(1, db.userQuoteFavoriteDao().count())
        assertEquals(1, db.userOwnQuoteFavoriteDao().count())

        repo.remove(own)
        assertFalse(repo.contains(own))
        assertEquals(listOf("Carpe diem"), repo.getAll().map { it.quote })
        assertEquals(1, repo.count())

        // Sorted as strings, so the check doesn't depend on the order in which the stores queued
        // their operations.
        val ops = awaitOperations(4).map { "${it.operationType} ${it.entityType}" }.sorted()
        assertEquals(
            listOf(
                "CREATE user_own_quote_favorite",
                "CREATE user_quote",
                "CREATE user_quote_favorite",
                "DELETE user_own_quote_favorite"
            ),
            ops
        )
    }

    @Test
    fun idQuote_keepsAUuidId_andGivesOtherIdsAStableUuid() {
        val uuid = UUID.randomUUID().toString()
        // An id that is already a UUID is returned unchanged.
        assertEquals(uuid, UserQuote(quote = "a", id = uuid).idQuote())
        val named = UserQuote(quote = "a", id = "quote-12").idQuote()
        // A non-UUID id maps to the same UUID whatever the text, so the id alone decides.
        assertEquals(named, UserQuote(quote = "b", id = "quote-12").idQuote())
        UUID.fromString(named)
        // With no id the text decides.
        assertEquals(UserQuote(quote = "same").idQuote(), UserQuote(quote = "same", date = 5L).idQuote())
    }

    @Test(expected = IllegalArgumentException::class)
    fun syncer_rejectsParametersThatAreNotJson() {
        // Text that is not JSON makes buildQuoteFromParams throw IllegalArgumentException.
        syncer().buildQuoteFromParams("not json")
    }
}

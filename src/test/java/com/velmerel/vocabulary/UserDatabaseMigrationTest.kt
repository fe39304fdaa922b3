/*
 * Opens the user Room database with a chain of migrations covering versions 1 to 11 and checks the
 * resulting schema through its DAOs. A fresh file stores a favorite and a collection with its
 * quote, and the quote-action repository lists widget words. A file taken back to version 5 by raw
 * SQL migrates to 11, with its recommended rows turned into favorites that carry a source. Every
 * test uses the file user_content.db, and the handle last kept in db is closed after each test.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.database.MigrationStatements
import app.database.SavedCollectionEntity
import app.database.SavedCollectionQuoteEntity
import app.database.SavedCollectionWithQuotes
import app.database.UserDatabaseMigrations
import app.quotes2.UserQuoteRepository
import com.velmerel.managers.QuoteActionsManager
import com.velmerel.model.UserQuote
import com.velmerel.room.user.UserDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserDatabaseMigrationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Holds the database last built by open(), so close() can shut it. A test that opens twice
     * keeps only the second handle here.
     */
    private var db: UserDatabase? = null

    // Built the way ContentDatabaseProvider.getUserDatabase builds it.
    private fun open(): UserDatabase = Room.databaseBuilder(app, UserDatabase::class.java, "user_content.db")
        .addMigrations(
            UserDatabaseMigrations.getMigration1To2(),
            UserDatabaseMigrations.getMigration2To3(),
            UserDatabaseMigrations.getMigration3To4(),
            UserDatabaseMigrations.getMigration4To5(),
            UserDatabaseMigrations.getMigration5To6(),
            UserDatabaseMigrations.getMigration6To7(),
            UserDatabaseMigrations.getMigration7To8(),
            UserDatabaseMigrations.getMigration8To9(),
            UserDatabaseMigrations.getMigration9To10(),
            UserDatabaseMigrations.getMigration10To11()
        )
        .allowMainThreadQueries()
        .build()
        .also { db = it }

    @After
    fun close() {
        db?.close()
    }

    @Test
    fun freshDatabaseKeepsAFavoriteAndACollectionWithItsQuote() {
        val database = open()
        // The favorites DAO only reads, so the row goes in through SQL.
        database.openHelper.writableDatabase.execSQL(
            "INSERT INTO favorites (id, quote, createdAt, source) VALUES (?, ?, ?, ?)",
            arrayOf("q1", "Carpe diem", 100L, null)
        )
        // single() fails unless the insert produced exactly one row.
        val favorite = database.favoritesDao().getAll().single()
        assertEquals("q1", favorite.id)
        assertEquals("Carpe diem", favorite.quote)
        assertNull(favorite.source)

        val collections = database.collectionsDao()
        collections.insertAll(
            SavedCollectionWithQuotes(
                SavedCollectionEntity("c1", "Morning", 200L),
                listOf(SavedCollectionQuoteEntity("c1", "q2", "Seize the day", 300L, "noun"))
            )
        )
        assertEquals(listOf(SavedCollectionEntity("c1", "Morning", 200L)), collections.getAll())
        assertEquals("Seize the day", collections.getQuotesForCollection("c1").single().quote)
        // countQuote matches on both the quote text and the "noun" value stored with it.
        assertEquals(1, database.collectionDao().countQuote("Seize the day", "noun"))

        // Deleting the collection also removes its quote rows, so the count for that quote falls
        // to 0.
        collections.deleteCollection("c1")
        assertEquals(0, collections.getAll().size)
        assertEquals(0, collections.countQuote("Seize the day", "noun"))
    }

    // The word actions beside the collections: the widget's words are listed like the read, shared and disliked ones.
    @Test
    fun wordsShownInTheWidgetAreListedAmongTheActions() {
        val actions = UserQuoteRepository(open().getUserQuoteDao())
        actions.recordAction(UserQuote("errand", id = "w1"), QuoteActionsManager.QuoteAction.Widget)
        // Only the id recorded with the Widget action comes back, in a list.
        assertEquals(listOf("w1"), actions.queryQuotesByAction(QuoteActionsManager.QuoteAction.Widget, 5))
    }

    @Test
    fun versionFiveFileMigratesAndKeepsRecommendedQuotesAsFavorites() {
        // Room creates the file on first use, not at build().
        open().also { it.openHelper.writableDatabase }.close()
        // Take the version 11 file back to version 5: remove what steps 5 to 11 add, put back the
        // recommended tables that step 5 to 6 empties.
        val path = app.getDatabasePath("user_content.db").path
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use { raw ->
            listOf("remote_content", "remote_content_index", "content_metadata", "theme_covers", "game_sessions", "journey_round")
                .forEach { raw.execSQL(MigrationStatements.dropTable(it)) }
            listOf("readUpdatedAt", "shareUpdatedAt", "dislikeUpdatedAt")
                .forEach { raw.execSQL("ALTER TABLE quote_actions DROP COLUMN $it") }
            raw.execSQL("ALTER TABLE favorites DROP COLUMN source")
            raw.execSQL(MigrationStatements.statement3To4First())
            raw.execSQL(MigrationStatements.statement3To4Second())
            raw.execSQL("INSERT INTO recommended_favorites (id, quote, createdAt) VALUES (?, ?, ?)", arrayOf("r1", "Festina lente", 1L))
            raw.execSQL("INSERT INTO recommended_onboarding (id, quote, createdAt) VALUES (?, ?, ?)", arrayOf("r2", "Memento mori", 2L))
            // Setting the file's version to 5 makes the next Room open run migrations 5 to 11 on
            // it.
            raw.version = 5
        }

        // Room runs 5 to 11 and then checks every table against the entities.
        val favorites = open().favoritesDao().getAll()
        // Rows from recommended_favorites come back with source FAVORITES, and rows from
        // recommended_onboarding with ONBOARDING, keeping their ids.
        assertEquals(listOf("r1" to "FAVORITES", "r2" to "ONBOARDING"), favorites.map { it.id to it.source })
    }
}

/*
 * Checks that the content database provider installs the shipped content and that its DAOs and
 * lister read it back. It also checks that the installer's fallback path fails cleanly. Before
 * each test, the provider's process-wide fields are nulled by reflection, so initialize runs as it
 * would on a cold start. The first test then reads categories, sections, entries, templates and
 * timestamp pages from the one database that initialize opened. The second test builds a
 * ContentInstaller directly with a hook that does nothing, then checks the exception's step and
 * source and that no database file is left behind.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.install.ContentInstaller
import app.screen.DatabaseKey
import com.velmerel.ContentDatabaseProvider
import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentDatabaseTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** Each test is a fresh app process: forget what an earlier test left in the process-wide provider. */
    @Before
    fun freshProcess() {
        for (name in listOf("contentDatabase", "userDatabase", "supabaseDatabase", "pendingReport", "installListener")) {
            // The fields are static, so set takes null as its receiver. A listed name that no
            // longer exists makes getDeclaredField throw, which fails every test in the class.
            ContentDatabaseProvider::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    @Test
    fun startInstallsTheShippedContentAndTheDaosReadItBack() {
        val reports = mutableListOf<ContentDatabaseProvider.ContentInstallReport>()
        // As RoomInitializer starts it.
        ContentDatabaseProvider.initialize(app, 1000746, true)
        val database = ContentDatabaseProvider.getContentDatabase()
        // The listener is set only after initialize has run, yet the next assertion expects one
        // report, so the report made during initialize must reach this listener.
        ContentDatabaseProvider.setListener { reports += it }

        // Exactly one report: the SQL asset was the only source used, and it succeeded.
        assertEquals(listOf("sql_asset"), reports.map { it.source })
        assertTrue(reports.single().success)
        assertTrue(ContentDatabaseProvider.isUpToDate())

        val categories = database.categoryDao().getCategoriesByLanguage("en")
        assertEquals(
            listOf("everyday-words", "emotions", "nature", "academic-words", "business-words"),
            categories.map { it.slug }
        )
        assertEquals(listOf("Basics", "Work and study"), database.sectionDao().getSections("en").map { it.name })
        // Section 1 holds three of the five English categories.
        assertEquals(3, database.categoryDao().getCategoriesInSection(1).size)

        val lister = database.categoryLister()
        val nature = categories.first { it.slug == "nature" }
        // Entry text has the shape "word @ ...", and the part before " @ " is the key the template
        // is loaded by.
        val entries = lister.takeFirst(listOf(nature.batchId.toString()), 100)
        assertEquals(22, entries.size)
        val first = lister.loadTemplate(entries.first().text.substringBefore(" @ "))!!
        assertTrue(first.definition!!.isNotBlank())
        // The details that the info screen shows: synonyms, examples and origin.
        assertTrue(listOf(first.title, first.summary, first.reference).all { it.isNotBlank() })
        assertEquals(listOf("nature"), database.categoryDao().getCategoriesFor(entries.first().id))
        // Paging by timestamp, forwards from the first entry and backwards from the last.
        val paged = lister.pageTemplates(listOf("nature"), 0, "en", 1)
        // Paging forwards from timestamp 0 with direction 1 returns the same ids, in the same
        // order, as takeFirst.
        assertEquals(entries.map { it.id }, paged.map { it.id })
        // Paging backwards from the last entry's timestamp gives the list reversed without that
        // entry: of the 22 entries, the 21 ids from the second-last down to the first.
        assertEquals(entries.map { it.id }.reversed().drop(1), lister.pageTemplates(listOf("nature"),
            lister.loadAsset(entries.last().id)!!.timestamp.toInt(), "en", -1).map { it.id })
    }

    @Test
    fun aMissingSourceFailsWithTheStepThatFailedAndKeepsNoFile() {
        val installer = ContentInstaller(app, "content.sqlite", false, DatabaseKey.password(), NoHook)
        // The primary source is usable, but the fallback is called directly to force the path with
        // no database asset behind it.
        assertTrue(installer.canUsePrimarySource())
        try {
            installer.installFromFallbackSource()
            fail("no database asset is shipped")
        } catch (e: ContentInstaller.InstallException) {
            // The reason names the failed step, and the source names the path that was tried.
            assertEquals("decode", e.reason)
            assertEquals(ContentInstaller.Source.Fallback, e.source)
        }
        // A failed install must leave no database file at the target path.
        assertTrue(!app.getDatabasePath("content.sqlite").exists())
    }


    /**
     * Fills the installer's hook slot; both callbacks do nothing before or after the connection is
     * keyed.
     */
    private object NoHook : SQLiteDatabaseHook {
        override fun preKey(connection: SQLiteConnection) = Unit
        override fun postKey(connection: SQLiteConnection) = Unit
    }
}

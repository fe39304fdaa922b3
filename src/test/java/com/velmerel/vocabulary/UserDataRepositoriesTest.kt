/*
 * Exercises user-data storage under Robolectric against the user Room database and shared
 * preferences. It covers favorites through the database and preferences repositories, collections
 * through the CollectionRepository object, and per-source storage-mode flags. It also covers the
 * Routine, StreakData, AbTest and AbTestCopy models. Before each test the content provider is
 * initialized, every user table is cleared, and CollectionRepository and StorageModes are
 * initialized, so the repository tests start from empty storage. Two shared quotes are used
 * throughout: q1 with one placeholder and q2 without.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.collections.CollectionRepository
import com.velmerel.ContentDatabaseProvider
import com.velmerel.model.Category
import com.velmerel.model.Collection
import com.velmerel.model.Placeholder
import com.velmerel.model.Routine
import com.velmerel.model.UserQuote
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.DatabaseFavoritesRepo
import repository.PreferencesFavoritesRepo
import storage.FavoriteSource
import storage.StorageModes
import storage.StorageType
import streak.data.StreakData
import com.velmerel.model.AbTest
import com.velmerel.model.AbTestCopy
import app.model.misc.TestVariant
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UserDataRepositoriesTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * The dates set the order the database repo returns: once q1 is saved again with 3,000, q2 at
     * 2,000 is the older of the two.
     */
    private val named = UserQuote("*name*, keep going", listOf(Placeholder("*name*", "Ana")), id = "q1", date = 1_000L)
    private val plain = UserQuote("Seize the day", id = "q2", date = 2_000L)

    @Before
    fun start() {
        // As RoomInitializer starts it.
        ContentDatabaseProvider.initialize(app, 1000746, true)
        // clearAllTables empties each table of the user database, so counts start at zero whatever
        // an earlier test wrote.
        ContentDatabaseProvider.getUserDatabase().clearAllTables()
        CollectionRepository.initialize(app)
        StorageModes.initialize(app)
    }

    @Test
    fun favoriteIsWrittenAndReadBackThroughTheDatabaseRepo() {
        val repo = DatabaseFavoritesRepo(ContentDatabaseProvider.getUserDatabase().favoritesDao())
        // The count is zero only because start() cleared the tables.
        assertEquals(0, repo.count())

        repo.add(named)
        repo.add(plain)
        // Saving a quote again replaces its row.
        repo.add(named.copy(date = 3_000L))

        // Three adds give two rows, because the second add of q1 replaced its first row.
        assertEquals(2, repo.count())
        assertTrue(repo.contains(named))
        assertTrue(repo.contains(plain))
        assertFalse(repo.contains(UserQuote("Never saved")))
        // Oldest first; the placeholder comes back as the "*name*" marker with its value.
        assertEquals(listOf(plain, named), repo.getAll())
        assertEquals(listOf(Placeholder("*name*", "Ana")), repo.getAll().last().placeholder)
        // The row kept for q1 is the newer one, with date 3,000.
        assertEquals(3_000L, repo.getAll().last().date)

        repo.remove(named)
        assertEquals(1, repo.count())
        assertFalse(repo.contains(named))
        // Removing a quote that is not there changes nothing.
        repo.remove(UserQuote("Never saved"))
        assertEquals(listOf(plain), repo.getAll())
    }

    @Test
    fun collectionWithAnEntryIsStoredThroughTheCollectionRepository() {
        CollectionRepository.addCollection(Collection(id = "c1", name = "Verbs", createdAt = 10L))
        // The quote is saved into the collection as read back from the repository, not into the
        // object passed to addCollection.
        val stored = CollectionRepository.findCollection("c1")!!
        CollectionRepository.saveQuote(named, stored)

        val collection = CollectionRepository.findCollection("c1")!!
        assertEquals("Verbs", collection.name)
        // Re-reading the collection shows that q1 was written through to storage.
        assertEquals(listOf(named), collection.quotes())
        assertTrue(CollectionRepository.contains(named))
        assertFalse(CollectionRepository.contains(plain))
        assertEquals(listOf("c1"), CollectionRepository.getCollections().map { it.id })
        // The screens pass a quote in its stored text form, with or without its date part.
        assertEquals(listOf("c1"), CollectionRepository.getCollectionsWithQuote("*[Ana]*, keep going").map { it.id })
        assertEquals(listOf("c1"), CollectionRepository.getCollectionsWithQuote("Mon, 1 January 2024 %% *[Ana]*, keep going").map { it.id })
        assertEquals(emptyList<Collection>(), CollectionRepository.getCollectionsWithQuote(null))
        // storedCount is 1 here, with one collection holding one quote.
        assertEquals(1, CollectionRepository.storedCount())

        // A quote the collection holds already is not added twice.
        CollectionRepository.saveQuote(named, collection)
        // Saving q1 into the same collection again still leaves exactly one quote.
        assertEquals(1, CollectionRepository.findCollection("c1")!!.quotes().size)

        CollectionRepository.removeQuote(named, CollectionRepository.findCollection("c1")!!)
        assertEquals(emptyList<UserQuote>(), CollectionRepository.findCollection("c1")!!.quotes())

        CollectionRepository.deleteCollection(collection)
        // After deleteCollection, lookup by id returns null and hasCollection is false for the old
        // object.
        assertNull(CollectionRepository.findCollection("c1"))
        assertFalse(CollectionRepository.hasCollection(collection))
    }

    @Test
    fun renamingTellsTheChangeListenersAndNamesMatchTrimmedIgnoringCase() {
        val changes = mutableListOf<Pair<String, String>>()
        // The listener receives the old and new Collection. Only their names are recorded, so the
        // assertion at the end compares name pairs.
        CollectionRepository.addChangeListener { old, new -> changes += old.name to new.name }
        CollectionRepository.addCollection(Collection(id = "c2", name = "Nouns"))

        // "  nouns " finds "Nouns", so surrounding spaces are trimmed and case is ignored when
        // matching names.
        assertEquals("c2", CollectionRepository.getCollectionByName("  nouns ")?.id)
        // An unknown id gives null and adds nothing to the recorded changes.
        assertNull(CollectionRepository.renameCollection("missing", "Other"))

        val renamed = CollectionRepository.renameCollection("c2", "Names")!!
        assertEquals("Names", CollectionRepository.findCollection("c2")!!.name)
        // Saving without a change of name, or without notifying, tells nobody.
        CollectionRepository.saveCollection(renamed)
        CollectionRepository.saveCollection(renamed.copy(name = "Quiet"), notifyChange = false)
        // Only the rename was reported, as one pair from "Nouns" to "Names".
        assertEquals(listOf("Nouns" to "Names"), changes)
    }

    @Test
    fun onlyTheDefaultCollectionIsInUse() {
        // The default id counts as in use. c1, though a valid id elsewhere in this class, does
        // not.
        assertEquals("want-to-memorize", CollectionRepository.getDefaultCollectionId())
        assertTrue(CollectionRepository.isCollectionInUse("want-to-memorize"))
        assertFalse(CollectionRepository.isCollectionInUse("c1"))

        CollectionRepository.setLastUsedCollectionName("Verbs")
        // The last used collection name is stored and read back unchanged.
        assertEquals("Verbs", CollectionRepository.getLastUsedCollectionName())
    }

    @Test
    fun preferencesFavoritesKeepOneEntryPerQuote() {
        // A separate preferences file is cleared with commit, so the clear is written before the
        // repo reads it.
        val preferences = app.getSharedPreferences("favorites_test", Context.MODE_PRIVATE)
        preferences.edit().clear().commit()
        val repo = PreferencesFavoritesRepo(preferences)

        repo.add(named)
        repo.add(plain)
        // Re-adding q1 with date 5,000 keeps a single entry for it.
        repo.add(named.copy(date = 5_000L))

        assertEquals(2, repo.count())
        // q1 stays first, where it was first added, even though its date 5,000 is now later than
        // q2's 2,000. This differs from the database repo's oldest-first order.
        assertEquals(listOf(named, plain), repo.getAll())
        assertEquals(5_000L, repo.getAll().first().date)
        assertTrue(repo.contains(plain))

        repo.remove(plain)
        assertFalse(repo.contains(plain))
        // Read again from the preferences, as a new instance would.
        assertEquals(listOf(named), PreferencesFavoritesRepo(preferences).getAll())
    }

    @Test
    fun storageModesStartInPreferencesAndSwitchPerSource() {
        // Both the Favorite source and the Read storage type start in PREFERENCES.
        assertEquals(StorageModes.PREFERENCES, StorageModes.isMode(FavoriteSource.Favorite))
        assertEquals(StorageModes.PREFERENCES, StorageModes.flagFor(StorageType.Read))

        StorageModes.setMode(FavoriteSource.Favorite, StorageModes.DATABASE)
        assertEquals(StorageModes.DATABASE, StorageModes.isMode(FavoriteSource.Favorite))
        // Switching Favorite leaves Past unchanged, because the modes are kept per source.
        assertEquals(StorageModes.PREFERENCES, StorageModes.isMode(FavoriteSource.Past))

        // A flag that is not one of the mode constants is rejected with IllegalArgumentException,
        // and the stored flag stays PREFERENCES.
        val refused = runCatching { StorageModes.setMode(StorageType.Read, 7) }
        assertTrue(refused.exceptionOrNull() is IllegalArgumentException)
        assertEquals(StorageModes.PREFERENCES, StorageModes.flagFor(StorageType.Read))
    }

    @Test
    fun routineTimesMoveByHalfHoursAndWrapAroundMidnight() {
        // 23:45 plus 30 minutes is 24:15, which wraps to 00:15. Minus 30 then crosses midnight
        // back to 23:45.
        val routine = Routine(routineId = "r1", count = 3, startDate = "23:45", endDate = "")

        routine.modifyStartDate(TimeUnit.MINUTES, 30)
        assertEquals("00:15", routine.startDate)
        routine.modifyStartDate(TimeUnit.MINUTES, -30)
        assertEquals("23:45", routine.startDate)
        // A routine with one reminder has no end; moving it starts from midnight.
        assertNull(routine.end)
        // Starting from midnight, minus 30 minutes wraps back to 23:30.
        routine.modifyEndDate(TimeUnit.MINUTES, -30)
        assertEquals("23:30", routine.endDate)

        // updateStartDate takes an hour and a minute and formats them with two digits, as "07:00".
        // start parses that text back to 7:00.
        routine.updateStartDate(7, 0)
        assertEquals("07:00", routine.startDate)
        val start = java.util.Calendar.getInstance().apply { time = routine.start!! }
        assertEquals(7, start.get(java.util.Calendar.HOUR_OF_DAY))
        assertEquals(0, start.get(java.util.Calendar.MINUTE))
    }

    @Test
    fun routineLabelsAndPremiumFollowItsCategories() {
        val free = Category(id = "basics", name = "Basics", isFree = true)
        val premium = Category(id = "business", name = "Business", isPremium = true)
        // Seven flags, with true at the first and last places, so routineDays lists those two days
        // in index order.
        val days = arrayListOf(true, false, false, false, false, false, true)
        val routine = Routine(routineId = "r2", days = days)

        // With no categories, the label is the general settings string and the routine is not
        // premium.
        assertEquals(app.getString(R.string.profile_settings_cell_general), routine.routineCategories(app))
        assertFalse(routine.isPremium)

        routine.categories = listOf(free)
        assertEquals("Basics", routine.routineCategories(app))
        assertFalse(routine.isPremium)

        routine.categories = listOf(free, premium)
        // Two categories give the "mix" string. With the premium Business category among them,
        // isPremium turns true.
        assertEquals(app.getString(R.string.type_mix), routine.routineCategories(app))
        assertTrue(routine.isPremium)

        routine.clearCategoriesRoutine()
        assertTrue(routine.categories.isEmpty())
        // Index 0 is Sunday.
        assertEquals("Sun, Sat", routine.routineDays(app))
    }

    @Test
    fun streakStaysActiveUntilADayIsMissed() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24L * 60 * 60 * 1000
        val now = System.currentTimeMillis()
        assertTrue(StreakData(currentStreak = 2, lastDate = Date(now)).isActive)
        assertTrue(StreakData(currentStreak = 2, lastDate = Date(now - day)).isActive)
        // A last date of today or yesterday keeps the streak active, while two days back does not.
        // A zero count is not active even with today's date.
        assertFalse(StreakData(currentStreak = 2, lastDate = Date(now - 2 * day)).isActive)
        assertFalse(StreakData(currentStreak = 0, lastDate = Date(now)).isActive)
        // No recorded day.
        assertFalse(StreakData(currentStreak = 3).isActive)
    }

    @Test
    fun abTestDrawsFromItsOpenVariantsAndCopiesGiveTheirVariantText() {
        // Three variants with variant 2 closed give A and C, since variant numbers are one-based
        // and B is variant 2.
        val test = AbTest(name = "AB_Test", variants = 3, closedVariants = listOf(2))
        val experiment = test.toExperiment()
        assertEquals("AB_Test", experiment.testName)
        assertEquals(listOf(TestVariant.A, TestVariant.C), experiment.variants)
        // A test that gives no variant count draws from A and B.
        assertEquals(listOf(TestVariant.A, TestVariant.B), AbTest(name = "AB_Two").toExperiment().variants)

        val copy = AbTestCopy(key = "title", texts = mapOf("A" to "Learn", "B" to "Study"))
        assertEquals("Study", copy.textFor("B"))
        // A variant the map lacks, or a null variant, gives the empty string rather than null.
        assertEquals("", copy.textFor("C"))
        assertEquals("", copy.textFor(null))
    }
}

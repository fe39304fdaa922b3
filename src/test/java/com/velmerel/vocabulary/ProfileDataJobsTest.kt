/*
 * Exercises, under Robolectric, how answers stored in preferences fill a UserProfile through
 * AgeFilter and CommitmentFilter, and how ProfileStore saves, reloads and summarises the profile.
 * It also checks how renaming a collection rewrites the category lists of the widgets and routines
 * that refer to it. start runs the androidx-startup provider, then sets aside the stored profile
 * and the current widget list so that each test begins with no profile. stop puts both back and
 * removes any routine a test saved. The rename test deletes its own collection itself.
 */
package com.velmerel.vocabulary

import android.app.Application
import android.content.Context
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.collections.CollectionRepository
import app.profile.AgeFilter
import app.profile.AgeGroup
import app.profile.CommitmentFilter
import app.profile.CommitmentGroup
import app.profile.Intention
import app.profile.ProfileStore
import app.profile.UserProfile
import app.profile.toSummaryMap
import catalog.ThemeSelection
import com.velmerel.managers.AppDependencies
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.WidgetManager
import com.velmerel.model.Category
import com.velmerel.model.Collection
import com.velmerel.model.Routine
import com.velmerel.model.Widget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import utils.sharedPreferences
import java.util.UUID

/**
 * The stored profile (its age and commitment filters, its summary) and a collection's rename
 * carried into the widgets and routines that name it.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileDataJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** The preferences ProfileStore reads (through the context the process bound). */
    private val profilePrefs get() = AppDependencies.getContext().sharedPreferences()
    /**
     * Profile text found before the test, or null if there was none; writing null back in stop
     * removes the key, as SharedPreferences treats a null string.
     */
    private var storedProfile: String? = null
    /**
     * Widget list as it was before the test; the rename test saves this list plus one widget, and
     * stop saves this list back.
     */
    private var widgets: List<Widget> = emptyList()
    /**
     * Set only by the rename test, so stop can remove the routine it saved; it stays null in the
     * other tests.
     */
    private var routine: Routine? = null

    @Before
    fun start() {
        // The provider must start before profilePrefs is first read, since that getter goes
        // through AppDependencies.getContext().
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        storedProfile = profilePrefs.getString("user_profile", null)
        // commit writes synchronously, so the profile is gone before the test body loads it.
        profilePrefs.edit().remove("user_profile").commit()
        widgets = WidgetManager.getWidgets()
    }

    @After
    fun stop() {
        profilePrefs.edit().putString("user_profile", storedProfile).commit()
        WidgetManager.saveWidgets(widgets)
        routine?.let { RoutineManager.removeRoutine(it) }
    }

    @Test
    fun storedAnswersFillOnlyMissingProfileFields() {
        // The answers live in a preferences file of their own, which is handed straight to each
        // filter.
        val prefs = app.getSharedPreferences("profile-filters", Context.MODE_PRIVATE)
        prefs.edit().putString("pref_agecom.hrd.vocabulary", "25-34")
            .putString("pref_commitmentcom.hrd.vocabulary", "serious").commit()
        assertEquals(AgeGroup.FROM_25_TO_34, AgeFilter(prefs).applyFilter(UserProfile()).age)
        // An age already set on the profile wins over the stored 25-34 answer.
        assertEquals(AgeGroup.FROM_65, AgeFilter(prefs).applyFilter(UserProfile(age = AgeGroup.FROM_65)).age)
        assertEquals(CommitmentGroup.SERIOUS, CommitmentFilter(prefs).applyFilter(UserProfile()).commitment)
        // A stored value matching no key leaves the field empty.
        prefs.edit().putString("pref_agecom.hrd.vocabulary", "12-").commit()
        assertNull(AgeFilter(prefs).applyFilter(UserProfile()).age)
    }

    @Test
    fun savedProfileComesBackAndSummarisesItsAnswers() {
        // With the stored profile removed in start, loading gives the default UserProfile, whose
        // summary has no entries.
        assertEquals(UserProfile(), ProfileStore.loadProfile())
        assertEquals(emptyMap<String, String>(), UserProfile().toSummaryMap())
        ProfileStore.updateProfile {
            it.copy(age = AgeGroup.FROM_18_TO_24, intention = listOf(Intention.EXAM, Intention.WORK), vocabularyLevel = "beginner")
        }
        val profile = ProfileStore.loadProfile()
        assertEquals(AgeGroup.FROM_18_TO_24, profile.age)
        // Stored values turn into display text here: the age group gives "18-24", the two
        // intentions are joined with "+", and the level "beginner" is capitalised.
        val summary = profile.toSummaryMap()
        assertEquals("18-24", summary["Age"])
        assertEquals("Prepare for an exam+Work", summary["Intention"])
        assertEquals("Beginner", summary["Vocabulary Level"])
        // An unreadable stored profile gives the empty one.
        profilePrefs.edit().putString("user_profile", "{not json").commit()
        assertEquals(UserProfile(), ProfileStore.loadProfile())
    }

    @Test
    fun renamingACollectionRenamesItInWidgetsAndRoutines() {
        // A random suffix keeps this name apart from any collection already stored.
        val old = "Trip " + UUID.randomUUID().toString().take(6)
        val collection = Collection(id = UUID.randomUUID().toString(), name = old)
        CollectionRepository.insertCollection(collection)
        // Widget 9001 names the collection as "collection_" plus its name, while the routine names
        // it by the upper-cased name; both forms must be found by the rename.
        WidgetManager.saveWidgets(widgets + Widget(id = 9001, categories = listOf("basics", "collection_$old"), themeSelected = ThemeSelection.Custom("t")))
        routine = Routine(routineId = "rename-test", categories = listOf(Category(id = "basics"), Category(id = old.uppercase())))
            .also { RoutineRepository.save(it) }

        CollectionRepository.renameCollection(collection.id, "Holidays")

        // After the rename, both references hold the collection's id instead of its name, and
        // "basics" stays first and unchanged.
        assertEquals(listOf("basics", collection.id), WidgetManager.findWidget(9001)?.categories)
        val categories = RoutineManager.findRoutineById("rename-test")!!.categories
        assertEquals(listOf("basics", collection.id), categories.map { it.id })
        assertEquals("Holidays", categories.last().name)
        assertEquals("Holidays", CollectionRepository.findCollection(collection.id)?.name)
        // The collection is removed here; the widget list and the routine are put back in stop.
        CollectionRepository.deleteCollection(collection)
    }
}

/*
 * Drives the name editor, the people list and the own-words import screen under Robolectric and
 * checks what each one stores. Before each test, the app's androidx-startup initializers run, and
 * the test copies the two preference stores and the current own-word texts. After each test,
 * processStop writes that copy back and deletes any own words added since, so every test starts
 * from the same stored state. Compose screens are driven through their semantics nodes: type fills
 * the first node that has a SetText action, tap waits with settle after tapping, and settle steps
 * the main looper in short clock slices. The import rules are also checked directly on
 * ImportOwnContentState and ImportOwnContentViewModel. Their save finishes asynchronously, so
 * saveAndWait polls isSaving.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.importcontent.ImportOwnContentActivity
import app.importcontent.ImportOwnContentState
import app.importcontent.ImportOwnContentViewModel
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.PeopleNames
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.UsernameHistory
import com.velmerel.model.PeopleType
import com.velmerel.view.ComposeMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import storage.PreferencesProvider
import java.util.concurrent.TimeUnit

/** Job 44 (people and name edit, ComposeMainActivity) and job 34 (importing a pasted list of own words). */
@RunWith(RobolectricTestRunner::class)
class PeopleImportJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    // The name store keeps the preferences it first read (once a JVM); the people store reads the settings' file.
    private val stores: List<SharedPreferences>
        get() = listOf(
            (UsernameHistory::class.java.getDeclaredField("preferences\$delegate").apply { isAccessible = true }
                .get(UsernameHistory) as Lazy<*>).value as SharedPreferences,
            PreferencesProvider.get(SettingsManager.context),
        )
    /**
     * One copied map per store, in the same order as stores, so zip in processStop pairs each
     * store with its own snapshot. The HashMap copy keeps later writes from reaching the snapshot.
     */
    private var before: List<Map<String, *>> = emptyList()
    /**
     * Own-word texts present before the test. Tests subtract this set to see what they added, and
     * processStop deletes every own word whose text is not in it.
     */
    private var ownBefore: Set<String> = emptySet()

    @Before
    fun processStart() {
        // Runs the initializers the manifest registers under the "<package>.androidx-startup"
        // authority. The snapshots below are taken afterwards, so values the initializers write
        // count as the baseline.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        before = stores.map { HashMap(it.all) }
        ownBefore = OwnQuotesManager.all.map { it.quote }.toSet()
    }

    @After
    fun processStop() {
        // First removes the keys the test added, then puts each saved value back. commit writes
        // synchronously, so the next test reads the restored values.
        stores.zip(before).forEach { (prefs, values) ->
            prefs.edit().apply {
                (prefs.all.keys - values.keys).forEach { remove(it) }
                // The typed when picks the putter that matches each stored type. A Set is written
                // back as strings because putStringSet takes a Set<String>.
                values.forEach { (key, value) ->
                    when (value) {
                        is String -> putString(key, value)
                        is Int -> putInt(key, value)
                        is Long -> putLong(key, value)
                        is Float -> putFloat(key, value)
                        is Boolean -> putBoolean(key, value)
                        is Set<*> -> putStringSet(key, value.map { it.toString() }.toSet())
                    }
                }
            }.commit()
        }
        // For example, "keep calm, carry on" saved by the import test is removed here, because its
        // text was not in ownBefore.
        OwnQuotesManager.all.filter { it.quote !in ownBefore }.forEach { OwnQuotesManager.remove(it) }
    }

    /**
     * Thirty rounds, each moving the looper clock by 50 ms and sleeping 5 ms of real time so other
     * threads can post back: 1.5 s of looper time in all.
     */
    private fun settle() = repeat(30) { ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); Thread.sleep(5) }

    /**
     * Uses the three-argument tap and passes settle as the block that runs after the tap.
     */
    private fun tap(activity: Activity, text: String) = tap(activity, text) { settle() }

    /**
     * Tries up to 20 times to find a node with SetText, settling before every try but the first.
     * If all 20 fail, firstNotNullOf throws and the test stops there. The text replaces the
     * field's content rather than adding to it.
     */
    private fun type(activity: Activity, text: String) {
        // A busy machine draws the editor a few frames later.
        (1..20).firstNotNullOf { if (it > 1) settle(); nodes(activity).firstOrNull { n -> n.config.getOrNull(SemanticsActions.SetText) != null } }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        settle()
    }

    /**
     * setup takes the activity through to resumed. The "start_route" extra picks the screen inside
     * the "home" graph.
     */
    private fun people(route: String): ComposeMainActivity = Robolectric.buildActivity(
        ComposeMainActivity::class.java,
        Intent(app, ComposeMainActivity::class.java).putExtra("graph_route", "home").putExtra("start_route", route),
    ).setup().get().also { settle() }

    // Job 44: the name editor's route saves the name the app calls the user by.
    @Test
    fun theNameIsEditedAndReadBack() {
        val activity = people("home/name-edit")
        type(activity, "Mira")
        tap(activity, app.getString(R.string.save))
        // The saved name is read back from UsernameHistory, not from the screen.
        assertEquals("Mira", UsernameHistory.getUsernameOrEmpty())
    }

    @Test
    fun aPersonIsNamedTrimmedABlankNameRemovesThemAndBackClosesTheList() {
        // The editor saves the trimmed name.
        people("home/people-edit/Friend").let { type(it, "  Sam "); tap(it, app.getString(R.string.save)) }
        // "  Sam " was stored without its leading and trailing spaces.
        assertEquals("Sam", PeopleNames.get(PeopleType.Friend))
        assertTrue(texts(people("home/people")).contains("Sam"))

        // The harmless mistake: a name of spaces saves no one.
        people("home/people-edit/Friend").let { type(it, "   "); tap(it, app.getString(R.string.save)) }
        assertEquals("", PeopleNames.get(PeopleType.Friend))

        // The route's type is read by its exact name.
        assertEquals(PeopleType.Friend, PeopleType.fromName("Friend"))
        // The lookup is case-sensitive: the lowercase "friend" matches no type and gives null.
        assertNull(PeopleType.fromName("friend"))

        val list = people("home/people")
        list.onBackPressedDispatcher.onBackPressed()
        // Back on the list screen finishes the activity instead of returning to another route.
        assertTrue(list.isFinishing)
    }

    /**
     * Checks isSaving before each wait, so a save that is already done returns at once. Otherwise
     * it polls up to 200 times at 50 ms of looper clock plus 20 ms of sleep each, then returns the
     * state even if saving has not finished.
     */
    private fun ImportOwnContentViewModel.saveAndWait(): ImportOwnContentState {
        save()
        repeat(200) {
            if (!state.value.isSaving) return state.value
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        return state.value
    }

    // Job 34: the import screen, started by its intent, saves a pasted list as own words (a word the content holds
    // with its type and definition), shows the count in a toast and closes.
    @Test
    fun aPastedListIsSavedAsOwnWords() {
        // The import screen starts with no extras.
        val screen = Robolectric.buildActivity(ImportOwnContentActivity::class.java).setup().get().also { settle() }
        // After trimming, "commute" and "  Commute " are equal ignoring case, and the blank lines
        // drop out, which leaves three lines. Only "late bloomer" carries its own text after " @".
        type(screen, "commute\n\n  Commute \nkeep calm, carry on\nlate bloomer @ someone who succeeds later\n")
        tap(screen, app.getString(R.string.save_label))
        // Settles up to 100 times, stopping once the screen is finishing.
        repeat(100) { if (!screen.isFinishing) settle() }
        val added = OwnQuotesManager.all.map { it.quote } - ownBefore
        // "commute" is saved with a definition after " @" that the typed text did not contain.
        assertEquals(
            setOf(
                "commute @ verb to travel regularly between home and a place of work",
                "keep calm, carry on",
                "late bloomer @ someone who succeeds later",
            ),
            added.toSet(),
        )
        // The expected toast is this resource formatted with the arguments "3 words" and 2.
        assertEquals(app.getString(R.string.import_result_missing_definitions, "3 words", 2), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun linesAreSplitOnNewlinesTrimmedAndDeduplicatedIgnoringCase() {
        // " hi " trims to "hi" and repeats "Hi" ignoring case, so the first spelling stays. trim
        // also removes the "\r" of "\r\n" and the tab before "Bye", and the trailing newline's
        // empty line is dropped.
        val state = ImportOwnContentState(text = "Hi\n hi \n\n\tBye\r\nkeep calm, carry on\n")
        assertEquals(listOf("Hi", "Bye", "keep calm, carry on"), state.distinctWords)
        assertTrue(state.isImportReady)
        // Only blank lines, or a save under way: nothing to import.
        assertFalse(ImportOwnContentState(text = " \n\t\n").isImportReady)
        // Even with words present, a save in progress makes the state not ready.
        assertFalse(state.copy(isSaving = true).isImportReady)
    }

    @Test
    fun pastingAppendsOnANewLineAndABlankPasteOrSaveChangesNothing() {
        // The view model is built directly, with no ViewModelProvider or activity.
        val model = ImportOwnContentViewModel()
        model.pasteText("  \n ")
        assertEquals("", model.state.value.text)
        // Each paste is trimmed, and a paste into non-empty text goes after a newline. That gives
        // "brave\ncalm" with no leading newline.
        model.pasteText(" brave ")
        model.pasteText("calm")
        assertEquals("brave\ncalm", model.state.value.text)
        // Replaces the whole text. Since it holds only blank lines, save does not start: isSaving
        // stays false and no result is set.
        model.onInputChanged("\n \n")
        model.save()
        assertFalse(model.state.value.isSaving)
        assertNull(model.state.value.result)
    }

    @Test
    fun aWordAlreadyAmongTheOwnWordsIsSkipped() {
        val first = ImportOwnContentViewModel()
        first.onInputChanged("commute")
        // The first import of "commute" reports the all-imported message for "1 word".
        assertEquals(app.getString(R.string.import_result_all, "1 word"), first.saveAndWait().result)
        // Compared by the text before " @", ignoring case: nothing new is saved.
        val again = ImportOwnContentViewModel()
        again.onInputChanged("COMMUTE @ to go to work")
        assertEquals(app.getString(R.string.import_result_none), again.saveAndWait().result)
        // Only the first import's entry was added, with its own definition and not "to go to
        // work".
        assertEquals(
            listOf("commute @ verb to travel regularly between home and a place of work"),
            OwnQuotesManager.all.map { it.quote } - ownBefore,
        )
    }
}

/*
 * Each test opens a settings screen straight from its intent, acts on it by visible text or by
 * view id, then reads the choice back from its store and from a freshly opened copy of the screen.
 * KeptPreferences keeps the preferences before every test and restores them after, and the
 * language list is emptied afterwards, so choices don't carry into later tests. Helpers search the
 * window for text, click the nearest clickable ancestor and take started intents from the
 * application shadow. The sound sheet is Compose, so its helpers walk the semantics nodes of the
 * shown dialogs instead of views.
 */
package com.velmerel.vocabulary

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.speech.tts.Voice
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.profile.GenderPrefs
import app.model.misc.CategoryId
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.RoutineRepository
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.Category
import com.velmerel.managers.FavoritesManager
import com.velmerel.model.UserQuote
import com.velmerel.view.menu.GenderIdentityActivity
import com.velmerel.view.menu.MoreActivity
import com.velmerel.view.menu.SettingsActivity
import com.velmerel.view.menu.mode.ModeActivity
import com.velmerel.view.menu.language.LanguageActivity
import com.velmerel.view.menu.name.AddNameActivity
import com.velmerel.view.menu.tags.TagsPreferenceActivity
import com.velmerel.view.onboarding.OnBoardingOldRemindersActivity
import com.velmerel.view.onboarding.OnboardingRemindersAlertActivity
import com.velmerel.view.components.SoundsBottomSheetFragment
import com.velmerel.view.sounds.BackgroundSoundActivity
import com.velmerel.view.sounds.SoundSettingsActivity
import com.velmerel.view.voices.VoiceSettingsActivity
import kf.VoicePrefs
import language.LanguageConfig
import managers.MotivationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/**
 * The XML settings screens that start by their intent: name, gender, tags, language,
 * sounds, voices and the older reminders step each save what is picked, and it reads back.
 */
@RunWith(RobolectricTestRunner::class)
class MenuSettingsScreensTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private val preferences = KeptPreferences(app)

    @Before
    fun start() {
        // The startup provider runs the app's initializers before any screen is opened.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        preferences.keep()
    }

    @After
    fun stop() {
        preferences.restore()
        // The language list is emptied because the language test sets it and the setting would
        // otherwise outlive that test.
        LanguageConfig.setAvailableLanguages(emptyList())
    }

    private inline fun <reified A : Activity> open(): A =
        Robolectric.buildActivity(A::class.java, Intent(app, A::class.java)).setup().get().also { settle() }

    /**
     * Each call takes the next intent started through the application, or null when nothing has
     * started since the last call.
     */
    private fun started(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Only shown TextViews count, so hidden labels cannot satisfy a check.
     */
    private fun rows(screen: Activity): List<String> =
        allViews(screen.window.decorView).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** Clicks the view showing [text] (or the clickable view holding it). */
    private fun click(screen: Activity, text: String) {
        // The first TextView with exactly that text is used, and the click goes to its nearest
        // clickable ancestor, since a row's listener may sit on a container. first throws if
        // neither exists.
        val view = allViews(screen.window.decorView).first { it is TextView && it.text.toString() == text }
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
        settle()
    }

    @Test
    fun theNameScreenShowsTheStoredNameAndSavesTheTypedOne() {
        // The name is stored before the screen opens, so the field must be filled from the store.
        MotivationProvider.saveUserName("Ada")
        val screen = open<AddNameActivity>()
        val field = screen.requireViewById<EditText>(R.id.editName)
        assertEquals("Ada", field.text.toString())
        field.setText("Grace")
        screen.requireViewById<View>(R.id.btnSave).performClick()
        assertEquals("Grace", MotivationProvider.getUserName())
        assertTrue(screen.isFinishing)
        // A new instance shows the saved name, so the save reached the store and not only the
        // field.
        assertEquals("Grace", open<AddNameActivity>().requireViewById<EditText>(R.id.editName).text.toString())
    }

    @Test
    fun aGenderChipIsSavedAndShownAndPreferNotToSayClosesTheScreen() {
        val screen = open<GenderIdentityActivity>()
        click(screen, "Female")
        assertEquals("female", GenderPrefs.getGender())
        // The selected chip's text gains a "✓ " prefix.
        assertTrue(rows(open<GenderIdentityActivity>()).contains("✓ Female"))
        screen.requireViewById<View>(R.id.buttonPreferNotToSay).performClick()
        assertEquals("prefer not to say", GenderPrefs.getGender())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aTappedTagIsTheOnlyFollowedOneAndReadsBack() {
        val screen = open<TagsPreferenceActivity>()
        // The second tap replaces the first: only "body" stays followed. The stored list holds
        // nullable tags, hence it?.name.
        click(screen, "art")
        click(screen, "body")
        assertEquals(listOf("body"), SubscriptionPrefs.getFollowedTags().map { it?.name })
        assertTrue(rows(open<TagsPreferenceActivity>()).contains("✓ body"))
    }

    @Test
    fun anotherLanguageIsStoredAndRestartsTheAppWhileTheCurrentOneChangesNothing() {
        SubscriptionPrefs.setLanguage("en")
        // Only English content ships: the feed shows the user's favorites, which every language keeps.
        CategoryManager.setSelectedCategory(Category(id = CategoryId.Favorites.id))
        // Two languages are offered, so the screen lists both English and Español.
        LanguageConfig.setAvailableLanguages(listOf("en", "es"))
        val screen = open<LanguageActivity>()
        // Tapping the current language starts nothing, so started() stays null.
        click(screen, "✓ English")
        assertNull(started())
        // Another language is stored, and the app is restarted with an intent that clears the
        // task.
        click(screen, "Español")
        assertEquals("es", SubscriptionPrefs.currentLanguage())
        assertTrue(started()!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun theSlidersStoreTheVolumesThatTheyShowAgain() {
        val screen = open<SoundSettingsActivity>()
        // Setting progress from code already updates the stored volume, and each volume is stored
        // as the slider's value: 37 becomes 37f.
        screen.requireViewById<SeekBar>(R.id.quoteSlider).progress = 37
        screen.requireViewById<SeekBar>(R.id.themeSlider).progress = 80
        assertEquals(37f, SettingsManager.getQuoteSoundVolume(), 0.01f)
        assertEquals(80f, SettingsManager.getThemeSoundVolume(), 0.01f)
        val again = open<SoundSettingsActivity>()
        assertEquals(37, again.requireViewById<SeekBar>(R.id.quoteSlider).progress)
        assertEquals(80, again.requireViewById<SeekBar>(R.id.themeSlider).progress)
    }

    @Test
    fun aTappedDeviceVoiceIsSavedAndMarked() {
        // Both voices have the US locale; the check accepts either name because it does not pin
        // which one is labelled "2".
        listOf("en-us-x-a", "en-us-x-b").forEach {
            ShadowTextToSpeech.addVoice(Voice(it, Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet()))
        }
        val screen = open<VoiceSettingsActivity>()
        click(screen, "English (United States) 2")
        val picked = SubscriptionPrefs.voiceName
        assertTrue(picked, picked in listOf("en-us-x-a", "en-us-x-b"))
        assertEquals(picked, VoicePrefs.selectedVoiceName)
        // The intro text is built from the label that was shown, not from the voice name.
        assertEquals("Hi, my name is English (United States) 2.", VoicePrefs.introText)
        assertTrue(rows(open<VoiceSettingsActivity>()).contains("✓ English (United States) 2"))
    }

    @Test
    fun theOldRemindersStepSavesItsCountRefusesEqualTimesAndGoesOn() {
        RoutineManager.addStarterRoutine()
        // The notification permission is granted before the step opens.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val screen = open<OnBoardingOldRemindersActivity>()
        val count = RoutineManager.getRoutines().first().count
        // The first "+" on the step raises the routine's count by one.
        click(screen, "+")
        assertEquals(count + 1, RoutineManager.getRoutines().first().count)
        // Start and end half an hour apart: one step down of the end makes them equal.
        val routine = RoutineManager.getRoutines().first()
        routine.startDate = "09:00"
        routine.endDate = "09:30"
        RoutineRepository.updateRoutine(routine)
        val again = open<OnBoardingOldRemindersActivity>()
        // The third "-" and "+" are taken as the end time's steppers, so this depends on the order
        // of the views. With start and end equal, Continue shows startValidMsg; after one step
        // back up, Continue saves 09:30 and opens the alert step.
        allViews(again.window.decorView).filterIsInstance<TextView>().filter { it.text.toString() == "-" }[2].performClick()
        again.requireViewById<View>(R.id.btnContinue).performClick()
        assertEquals(app.getString(R.string.startValidMsg), ShadowToast.getTextOfLatestToast())
        allViews(again.window.decorView).filterIsInstance<TextView>().filter { it.text.toString() == "+" }[2].performClick()
        again.requireViewById<View>(R.id.btnContinue).performClick()
        assertEquals("09:30", RoutineManager.getRoutines().first().endDate)
        assertEquals(OnboardingRemindersAlertActivity::class.java.name, started()?.component?.className)
    }

    /** The Compose nodes of the dialogs shown (a sheet's window), laid out as a frame would. */
    private fun sheetNodes() = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
        .onEach { layOut(it) }
        .flatMap { composeRoots(it) }
        .flatMap { semanticsNodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    /**
     * A node's Text property is a list, so all its entries are flattened into one list of strings.
     */
    private fun sheetTexts() = sheetNodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun theSoundSheetShowsTheBackgroundSoundItsPickerStored() {
        val host = open<SoundSettingsActivity>()
        SoundsBottomSheetFragment.create().show(host.supportFragmentManager, "sounds")
        // settle lets the fragment transaction commit before the sheet is read.
        settle()
        assertTrue(sheetTexts().toString(), sheetTexts().contains("None"))
        var row = sheetNodes().first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Background sound" } }
        // The walk climbs the parents to the nearest node with a click action, because the text
        // node itself may have none.
        while (row.config.getOrNull(SemanticsActions.OnClick) == null) row = row.parent!!
        row.config[SemanticsActions.OnClick].action!!.invoke()
        val picker = started()!!
        assertEquals(BackgroundSoundActivity::class.java.name, picker.component?.className)
        // The picker is built from the intent the sheet started, just as the platform would start
        // it.
        val screen = Robolectric.buildActivity(BackgroundSoundActivity::class.java, picker).setup().get().also { settle() }
        tap(screen, "Rain")
        assertEquals("rain", SettingsManager.getBackgroundSound())
        // Handing an OK result to the host makes the sheet show the sound just stored, once the
        // looper settles.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, Intent())
        settle()
        assertTrue(sheetTexts().toString(), sheetTexts().contains("Rain"))
    }

    // The chain that MoreActivity heads: it counts the favorites and opens Settings; a mode picked there
    // closes both with the "change_mode" result that tells the screen below to refresh.
    @Test
    fun theMoreMenuOpensSettingsAndAModeChangeComesBackThroughIt() {
        FavoritesManager.addFavorite(UserQuote(quote = "serene @ adjective"))
        val more = open<MoreActivity>()
        assertTrue(rows(more).toString(), rows(more).any { it.startsWith("Favorites (") })
        more.requireViewById<View>(R.id.l).performClick()
        val toSettings = shadowOf(more).nextStartedActivityForResult
        assertEquals(SettingsActivity::class.java.name, toSettings.intent.component?.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, toSettings.intent).setup().get().also { settle() }
        settings.requireViewById<View>(R.id.relativeMode).performClick()
        val toMode = shadowOf(settings).nextStartedActivityForResult
        assertEquals(ModeActivity::class.java.name, toMode.intent.component?.className)
        // An OK result from the mode screen makes Settings finish. Its result code and intent are
        // then handed to MoreActivity, which finishes with change_mode set to true.
        shadowOf(settings).receiveResult(toMode.intent, Activity.RESULT_OK, Intent())
        assertTrue(settings.isFinishing)
        shadowOf(more).receiveResult(toSettings.intent, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertTrue(more.isFinishing)
        assertTrue(shadowOf(more).resultIntent.getBooleanExtra("change_mode", false))
    }
}

/*
 * Drives the mood-reasons screen, the check-in questionnaire and the chat end to end under
 * Robolectric, then checks what each one leaves stored. Before each test, processStart registers
 * the androidx startup InitializationProvider so that the app's initializers run as they would at
 * process start. Mood tests build MTReasonActivity from an intent, tap reason rows and read the
 * result back through MoodManager and UserPreferences. Check-in tests step CheckInViewModel
 * through its screens and read answers through a fresh CheckInRepository. Chat tests point
 * ChatRepository at a started server through the BASE_URL_KEY preference and count the requests it
 * receives.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.SavedStateHandle
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.chat.model.BibleChatLimiter
import app.chat.model.ChatRepository
import app.chat.model.ChatRole
import app.chat.model.ContentType
import chat.screen.ChatViewModel
import app.checkin.CheckInRepository
import checkin.CheckInFlowPublisher
import com.velmerel.managers.MoodManager
import managers.UserPreferences
import com.velmerel.managers.chat.ChatTrigger
import com.velmerel.model.MoodItem
import com.velmerel.view.checkin.CheckInActivity
import com.velmerel.view.checkin.CheckInDraft
import com.velmerel.view.checkin.CheckInToast
import com.velmerel.view.checkin.CheckInViewModel
import com.velmerel.view.moodtracker.MTReasonActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.chat.ChatStandInServer
import utils.sharedPreferences
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class ShareChatStatsJobsTest {

    /**
     * The application context; every repository and preference read in these tests goes through
     * it.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun processStart() {
        // Creates the startup provider under the authority packageName.androidx-startup, which
        // runs the registered initializers before the test body.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${context.packageName}.androidx-startup")
    }

    // Job 110: the mood's reasons are picked and saved with the mood.
    @Test
    fun moodReasonsAreSavedWithTheMood() {
        // The mood reaches the screen as the mood_selected extra, alongside fromHome set to true.
        val mood = MoodItem("Good", "Good", R.drawable.mood_good)
        val intent = Intent(context, MTReasonActivity::class.java).putExtra("mood_selected", mood).putExtra("fromHome", true)
        val controller = Robolectric.buildActivity(MTReasonActivity::class.java, intent).setup()
        val activity = controller.get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.reasonsList)!!
        // Reason ids in adapter order, so indexOf(id) is the row position to tap; an unknown id
        // gives -1, the holder lookup returns null and the !! throws.
        val reasons = MoodManager.getReasonItems(context).map { it.id }
        fun tap(id: String) {
            // Each tap redraws the list, so it is laid out again before the next one.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            // Measuring and laying out at 1080 by 1920 makes the rows exist as view holders that
            // can be found and clicked.
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(reasons.indexOf(id))!!.itemView.performClick()
        }
        // Work is tapped before Sleep, and the stored reasons below are expected in that same
        // order.
        tap("Work")
        tap("Sleep")
        activity.findViewById<View>(R.id.btnContinue)!!.performClick()
        // Continue is expected to set the current mood, append an entry with the reasons to the
        // mood history, record a first register date and finish with RESULT_OK.
        assertEquals("Good", MoodManager.getCurrentMood()!!.mood)
        assertEquals(listOf("Work", "Sleep"), MoodManager.getCurrentMood()!!.reasons)
        assertEquals(listOf("Work", "Sleep"), UserPreferences.getMoodEntries().last().reasons)
        assertTrue(UserPreferences.getFirstRegisterDate() != null)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun closingTheReasonsSavesNoMood() {
        val intent = Intent(context, MTReasonActivity::class.java).putExtra("mood_selected", MoodItem("Bad", "Bad", R.drawable.mood_bad))
        val activity = Robolectric.buildActivity(MTReasonActivity::class.java, intent).setup().get()
        // Closing finishes the screen with RESULT_CANCELED.
        activity.findViewById<View>(R.id.closeButton)!!.performClick()
        assertTrue(activity.isFinishing)
        // The check accepts a null or any other current mood; it only requires that Bad was not
        // saved.
        assertTrue(MoodManager.getCurrentMood()?.mood != "Bad")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /**
     * Each call builds a new view model with source Test, an empty SavedStateHandle and a
     * repository over the same context, so answers one instance saves are visible to a later
     * repository.
     */
    private fun checkIn() = CheckInViewModel("Test", SavedStateHandle(), CheckInRepository(context))

    // Job 109: the questionnaire saves each answer, and the closing toast follows the days in a row.
    @Test
    fun checkInSavesTheAnswersAndClosesWithItsToast() {
        val model = checkIn()
        // The flow must report itself enabled before it is driven.
        assertTrue(CheckInFlowPublisher.isEnabled())
        // Picking great on the first screen advances straight to activities, which is why the
        // navigateNext that follows, with nothing chosen, stays there.
        model.advanceAfterSelection("great")
        model.navigateNext() // nothing chosen yet: stays
        assertEquals("activities", model.uiState.value.current!!.id)
        // A multi-select answer; the two ids are stored in this order.
        model.updateDraft(CheckInDraft(selected = setOf("quiz", "read")))
        model.navigateNext()
        // Text is stored trimmed: the padded value comes back as serendipity.
        model.updateDraft(CheckInDraft(text = "  serendipity "))
        model.navigateNext()
        // After three answered screens the flow is on premium, and skipping it closes the flow.
        assertEquals("premium", model.uiState.value.current!!.id)
        model.skip()
        val state = model.uiState.value
        assertTrue(state.isClosed)
        // With no earlier check-ins recorded in this test, the closing toast is First.
        assertEquals(CheckInToast.First, state.toast)
        val repository = CheckInRepository(context)
        // Screens are looked up by id so that storedAnswer can be read per screen.
        val screens = repository.loadScreens().associateBy { it.id }
        assertEquals(listOf("quiz", "read"), repository.storedAnswer(screens.getValue("activities")))
        assertEquals(listOf("serendipity"), repository.storedAnswer(screens.getValue("wordOfTheDay")))
    }

    @Test
    fun checkInDaysInARowAndTheListToast() {
        val repository = CheckInRepository(context)
        val today = LocalDate.now()
        // Five and three days back are not adjacent, so each starts a run at 1; two days back
        // follows three and gives 2, and yesterday gives 3.
        assertEquals(1, repository.recordCheckIn(today.minusDays(5)))
        assertEquals(1, repository.recordCheckIn(today.minusDays(3)))
        assertEquals(2, repository.recordCheckIn(today.minusDays(2)))
        assertEquals(3, repository.recordCheckIn(today.minusDays(1)))
        // After that run of days, finishing with only okay answered and the rest skipped gives a
        // List toast holding the one answer's label, Okay.
        val model = checkIn()
        model.advanceAfterSelection("okay")
        model.skip()
        model.skip()
        model.skip()
        assertEquals(CheckInToast.List(listOf("Okay")), model.uiState.value.toast)
    }

    @Test
    fun leavingKeepsConfirmedAnswersAndShowsNoToast() {
        val model = checkIn()
        // The answer hard is saved on the first screen before leaving.
        model.advanceAfterSelection("hard")
        // exit first shows a confirmation, and onKeepGoing dismisses it while leaving the flow
        // open.
        model.exit()
        assertTrue(model.uiState.value.isExitConfirmationShown)
        model.onKeepGoing()
        assertFalse(model.uiState.value.isClosed)
        model.exit()
        // Confirming the exit closes the flow with no toast, but the answer already saved stays
        // stored.
        model.onLeave()
        assertTrue(model.uiState.value.isClosed)
        assertNull(model.uiState.value.toast)
        val repository = CheckInRepository(context)
        assertEquals(listOf("hard"), repository.storedAnswer(repository.loadScreens().first()))
        // No check-in was completed: the next one is the first day again.
        assertEquals(1, repository.recordCheckIn())
    }

    @Test
    fun thePremiumOfferOpensThePaywallAndIsSkippedForPremium() {
        val model = checkIn()
        // Three skips reach the premium screen, and navigateNext there sets isPremium; close then
        // closes the flow and clears it.
        repeat(3) { model.skip() }
        model.navigateNext()
        assertTrue(model.uiState.value.isPremium)
        model.close()
        assertTrue(model.uiState.value.isClosed)
        assertFalse(model.uiState.value.isPremium)
    }

    @Test
    fun checkInScreenStartsFromItsIntent() {
        // createIntent with the source Profile must give an activity that starts and does not
        // finish at once.
        val activity = Robolectric.buildActivity(CheckInActivity::class.java, CheckInActivity.createIntent(context, "Profile")).setup().get()
        assertFalse(activity.isFinishing)
    }

    // Job 112: the chat's answers come from the chat server the setting names.
    @Test
    fun chatRepliesComeFromTheServerTheSettingNames() = runBlocking {
        // The server hands out its baseUrl, records every request and is stopped inside the block
        // so that the offline path can be checked after it.
        val server = ChatStandInServer.start()
        run {
            // The repository reads its base URL from the shared preferences under BASE_URL_KEY, so
            // the value is committed before the repository is built.
            context.sharedPreferences().edit().putString(ChatRepository.BASE_URL_KEY, server.baseUrl).commit()
            val repository = ChatRepository(context)
            // The server's reply is expected to echo the question and to offer EXPLANATION then
            // GUIDANCE chips.
            val reply = repository.sendMessage("What does laconic mean?", "intro", null, null)
            assertEquals(ContentType.PLAIN, reply.contentType)
            assertTrue(reply.text!!.contains("What does laconic mean?"))
            assertEquals(listOf(ChatTrigger.EXPLANATION, ChatTrigger.GUIDANCE), reply.chips.map { it.trigger })
            // fetchReply with VERSE sends a quote and an author, and the VERSE reply carries both
            // back unchanged.
            val verse = repository.fetchReply(ChatTrigger.VERSE, "Brevity is the soul of wit", "Shakespeare")
            assertEquals(ContentType.VERSE, verse.contentType)
            assertEquals("Brevity is the soul of wit", verse.quote)
            assertEquals("Shakespeare", verse.author)
            // One request for each call above: the sendMessage and the fetchReply.
            assertEquals(2, server.requests().size)
            server.stop()
            // The server gone: the plain offline answer with the user's words.
            val offline = repository.sendMessage("Still there?", null, null, null)
            assertTrue(offline.text!!.contains("Still there?"))
            assertTrue(offline.chips.isEmpty())
        }
    }

    // Job 112 through the chat's view model: a typed question gets the server's reply; four chats a
    // day are free and the fifth is refused (the chat then offers the paywall).
    @Test
    fun chatScreenAsksTheServerFourTimesADay() {
        // A fresh server for this test; its request count starts at zero.
        val server = ChatStandInServer.start()
        // The repository and the limiter read the contexts that the process start stored (the first test's).
        com.velmerel.managers.AppDependencies.getContext().sharedPreferences().edit()
            .putString(ChatRepository.BASE_URL_KEY, server.baseUrl).commit()
        // Removing the stored daily count lets this run start with the full quota of four.
        com.velmerel.managers.App.context.sharedPreferences().edit().remove("bible_chat_count").commit()
        val model = ChatViewModel()
        // Sends through the view model, then idles the main looper up to 100 times, 20 ms apart,
        // until loading ends; after about two seconds it returns even if loading is still set.
        fun send(text: String) {
            model.updateInputText(text)
            model.onMessageSent()
            repeat(100) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                if (!model.uiState.value.isLoading) return
                Thread.sleep(20)
            }
        }
        send("What does laconic mean?")
        val reply = model.uiState.value.messages.last()
        assertEquals(ChatRole.ASSISTANT, reply.role)
        assertTrue(reply.text!!.contains("What does laconic mean?"))
        // Questions 2 to 4 use up the rest of the daily quota.
        repeat(3) { send("Question ${it + 2}") }
        val before = model.uiState.value.messages.size
        // The fifth question is refused: no message is added and the server still counts only four
        // requests.
        send("A fifth question")
        assertEquals(before, model.uiState.value.messages.size)
        assertEquals(4, server.requests().size)
        server.stop()
        // The quota stays spent, so a further consume attempt returns false.
        assertFalse(BibleChatLimiter.tryConsumeDailyQuota())
    }
}

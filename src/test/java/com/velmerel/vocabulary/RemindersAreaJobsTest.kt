package com.velmerel.vocabulary

import android.Manifest
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Process
import android.content.pm.ActivityInfo
import app.model.misc.WidgetType
import app.res.ResourceIds
import app.routines.DailyChatScheduler
import app.routines.PrayerMomentsScheduler
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import com.velmerel.managers.RemindersManager
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.model.Category
import com.velmerel.model.Routine
import com.velmerel.receivers.AlarmReceiver
import com.velmerel.view.chat.BibleChatActivity
import com.velmerel.view.menu.MainMenuActivity
import com.velmerel.view.menu.reminders.ReminderActivity
import helpers.IntentExtras
import androidx.compose.ui.semantics.getOrNull
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.widget.DorreVan
import com.velmerel.view.widget.QuotesWidget
import com.velmerel.view.widget.WordOfDayWidget
import com.velmerel.view.widget.quiz.DorreVanController
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import notifications.RoutineSounds
import reminder.RoutineStartNotification
import sections.Section
import utils.sharedPreferences
import com.velmerel.managers.WidgetUpdater
import app.chat.model.ChatRepository
import kotlinx.coroutines.runBlocking

/**
 * Jobs 64, 67, 69, 72 and 75-77: routine alarms, the sale push, the chat reminders, pinning from the widget
 * gallery, the quote widget, the Word of the Day reset and the quiz widget, each sent the way its alarm or widget sends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LauncherPinDialog::class])
class RemindersAreaJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val notifications: List<Notification>
        get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private val preferences = KeptPreferences(app, { listOf(ServiceLocator.appContext.sharedPreferences()) })
    private var processContext: android.content.Context? = null

    @Before
    fun start() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        ShadowLooper.idleMainLooper()
        preferences.keep()
        // The word reminder is posted through ServiceLocator's context: bind it to this test's app.
        processContext = runCatching { ServiceLocator.getContext() }.getOrNull()
        ServiceLocator.initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // An alarm finds the app in the background.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            ActivityManager.RunningAppProcessInfo().apply {
                pid = Process.myPid(); processName = app.packageName
                importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            }
        ))
    }

    @After
    fun stop() {
        processContext?.let { ServiceLocator.initialize(it) }
        preferences.restore()
    }

    private fun await(done: () -> Boolean) {
        repeat(80) { if (done()) return; Thread.sleep(100); ShadowLooper.idleMainLooper() }
        assertTrue(done())
    }

    /** A widget of [provider] placed on the home screen as [id]. */
    private fun place(provider: Class<*>, id: Int): AppWidgetManager = AppWidgetManager.getInstance(app).also {
        shadowOf(it).addBoundWidget(id, AppWidgetProviderInfo().apply { this.provider = ComponentName(app, provider) })
    }

    private fun alarm(routineId: String) {
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java).putExtra("extra_routine_id", routineId))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun routineAlarmsPostTheWordWithItsActionsAndThePracticeReminder() {
        val words = Routine(routineId = "r-words", count = 2, startDate = "08:00", endDate = "20:00", sound = "none",
            categories = listOf(Category(id = "everyday-words")), isActive = true)
        val practice = Routine(routineId = "practice", count = 1, startDate = "18:00", sound = "none", isActive = true)
        RoutineManager.saveRoutines(listOf(words, practice))

        alarm("r-words")
        await { notifications.size == 1 }
        val word = notifications.single()
        assertEquals(QuotesHomeActivity.ACTION_VIEW_QUOTE, shadowOf(word.contentIntent).savedIntent.action)
        assertEquals(
            listOf(QuotesHomeActivity.ACTION_SHARE_QUOTE, "com.velmerel.ACTION_MARK_FAVORITE", QuotesHomeActivity.ACTION_MORE_INFORMATION, QuotesHomeActivity.ACTION_HEAR_PRONUNCIATION),
            word.actions.map { shadowOf(it.actionIntent).savedIntent.action },
        )
        // The Favorite action starts NotificationActionsService with the reminder's word.
        val favorite = shadowOf(word.actions[1].actionIntent)
        assertTrue(favorite.isServiceIntent)
        assertEquals(word.extras.getCharSequence(Notification.EXTRA_TITLE).toString(),
            favorite.savedIntent.getParcelableExtra<com.velmerel.model.UserQuote>(helpers.IntentExtras.EXTRA_QUOTE)!!.quote.substringBefore(" @ ").trim())

        alarm("practice")
        val reminder = (notifications - word).single()
        assertEquals(app.getString(R.string.routine_practice_title), reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(QuotesHomeActivity.ACTION_PRACTICE, shadowOf(reminder.contentIntent).savedIntent.action)
    }

    // Each routine's reminder plays its own sound, whichever routine's reminder came first.
    @Test
    fun eachRoutinesReminderKeepsItsOwnSound() {
        val write = Routine(routineId = "daily-affirmation", count = 1, startDate = "09:00", sound = "soft_chime", isActive = true)
        val practice = Routine(routineId = "practice", count = 1, startDate = "18:00", sound = "positive", isActive = true)
        RoutineManager.saveRoutines(listOf(write, practice))
        alarm("daily-affirmation")
        alarm("practice")
        val manager = app.getSystemService(NotificationManager::class.java)!!
        for ((routine, id) in listOf(write to 2147483646, practice to Int.MAX_VALUE)) {
            val posted = shadowOf(manager).getNotification(id)
            assertEquals(RoutineSounds.getSoundUri(app, routine), manager.getNotificationChannel(posted.channelId).sound)
        }
    }

    // Two a day: an end already past today is not set, and a routine over the night ends every morning.
    @Test
    fun twoADayRoutinesSetNoPastEndAndEndEveryMorning() {
        RoutineManager.saveRoutines(listOf(
            Routine(routineId = "r-early", count = 2, startDate = "00:00", endDate = "00:01", sound = "none", isActive = true),
            Routine(routineId = "r-night", count = 2, startDate = "22:00", endDate = "06:00", sound = "none", isActive = true),
        ))
        RemindersManager.rescheduleAll(app)
        fun times(routineId: String) = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .filter { shadowOf(it.operation!!).savedIntent.getStringExtra("extra_routine_id") == routineId }
            .map { Instant.ofEpochMilli(it.triggerAtMs).atZone(ZoneId.systemDefault()).toLocalDateTime() }
        assertTrue(times("r-early").all { it.isAfter(LocalDateTime.now().minusMinutes(1)) })
        val mornings = times("r-night").filter { it.hour == 6 }.map { it.toLocalDate() }.sorted()
        assertTrue(mornings.toString(), mornings.size > 1 && mornings.zipWithNext().all { (day, next) -> next == day.plusDays(1) })
    }

    @Test
    fun theDailyChatRoutineWaitsForItsSwitchAndItsNoticeOpensTheChat() {
        val chat = RoutineManager.createDailyChatRoutine(9, true)
        RoutineManager.saveRoutines(listOf(chat))
        // The switch (Remote Config bible_chat_enabled_android) is off without a fetched config.
        alarm("daily-chat")
        assertTrue(notifications.isEmpty())
        val open = shadowOf(RoutineStartNotification(chat).buildNotification(app, androidx.core.app.NotificationManagerCompat.from(app)).contentIntent).savedIntent
        assertEquals(BibleChatActivity::class.java.name, open.component?.className)
        assertEquals("com.velmerel.reminders.ACTION_OPEN_CHAT", open.action)
    }

    @Test
    fun withTheChatSwitchOnTheSchedulersSetTheChatRemindersAndEachOpensTheChat() {
        // Firebase's crash reporting takes over uncaught exceptions (and ends the process): put the JVM's handler back after.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        val config = FirebaseRemoteConfig.getInstance()
        try {
            initializeRemoteConfigWith(mapOf("bible_chat_enabled_android" to "true")) { RemoteConfigManager.initialize(app) }
            assertTrue(DailyChatScheduler.INSTANCE.isChatEnabled)
            RoutineManager.saveRoutines(emptyList())
            // A chat the server answers sets the daily chat reminder; the offline answer doesn't.
            val server = standin.chat.ChatStandInServer.start()
            try {
                runBlocking { ChatRepository(app).sendMessage("Any word for brave?", null, null, null) }
                assertTrue(RoutineManager.getRoutines().isEmpty())
                app.sharedPreferences().edit().putString(ChatRepository.BASE_URL_KEY, server.baseUrl).commit()
                runBlocking { ChatRepository(app).sendMessage("Any word for brave?", null, null, null) }
            } finally {
                server.stop()
                app.sharedPreferences().edit().remove(ChatRepository.BASE_URL_KEY).commit()
            }
            PrayerMomentsScheduler.INSTANCE.schedulePrayerMoments()
            PrayerMomentsScheduler.INSTANCE.schedulePrayerMoments()
            assertEquals(listOf("daily-chat", "prayer-moments"), RoutineManager.getRoutines().map { it.routineId })
            // Each routine's alarm, as RemindersManager set it, posts a reminder that opens the chat.
            val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            val opens = listOf("daily-chat" to 2147483634, "prayer-moments" to 2147483629).map { (id, notice) ->
                alarms.first { shadowOf(it.operation!!).savedIntent.getStringExtra("extra_routine_id") == id }.operation!!.send()
                ShadowLooper.idleMainLooper()
                shadowOf(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(notice).contentIntent).savedIntent
            }
            assertEquals(listOf(BibleChatActivity::class.java.name), opens.map { it.component?.className }.distinct())
            assertEquals(listOf("com.velmerel.reminders.ACTION_OPEN_CHAT", "com.velmerel.reminders.ACTION_OPEN_CHAT_PRAYER"), opens.map { it.action })
        } finally {
            config.setDefaultsAsync(mapOf("AB_Skins_Onb_Mot_AND" to "B"))
            await { !DailyChatScheduler.INSTANCE.isChatEnabled }
            FirebaseApp.getApps(app).forEach { it.delete() }
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    // The menu's Widget route shows the widget gallery (WidgetsScreen); its Add on the word widget's card
    // pins it, the pin's callback reaches the gallery, which keeps the widget's record, and the widget draws its word.
    // A free user then reaches the premium screen from the card.
    @Test
    fun theWidgetGalleryPinsTheWordWidgetKeepsItsRecordAndTheWidgetDrawsItsWord() {
        // As on a device, the new widget's update reaches its own provider alone (Robolectric hands it to every provider).
        widgetUpdatesReachTheirProviderAlone(app)
        val manager = AppWidgetManager.getInstance(app)
        val quotes = ComponentName(app, QuotesWidget::class.java)
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().apply {
            provider = quotes
            providerInfo = ActivityInfo().apply { packageName = app.packageName; name = quotes.className; nonLocalizedLabel = "Words" }
        })
        try {
            val menu = Robolectric.buildActivity(MainMenuActivity::class.java,
                Intent(app, MainMenuActivity::class.java).putExtra(ResourceIds.EXTRA_SECTION, Section.Widget.name)).setup().get()
            settle()
            val standard = app.getString(R.string.widget_name_standard)
            assertTrue(texts(menu).toString(), texts(menu).contains(standard))
            tapInCard(menu, standard, app.getString(R.string.widgets_add))
            // The user confirms the launcher's pin dialog.
            LauncherPinDialog.confirmPins()
            settle()
            val id = manager.getAppWidgetIds(quotes).single()
            await { WidgetManager.findWidget(id)?.type == WidgetType.standard }
            await { shadowOf(manager).getViewFor(id)?.findViewById<android.widget.TextView>(R.id.widget_word)?.text?.isNotBlank() == true }
            settle()
            // The card of the placed widget now offers Customize, for premium: a free user, at the free limit of one
            // widget of the kind, is offered premium there.
            assertTrue(texts(menu).toString(), texts(menu).contains(app.getString(R.string.widgets_customize)))
            tapInCard(menu, standard, app.getString(R.string.get_premium))
            assertEquals("Widgets", shadowOf(menu).nextStartedActivity?.getStringExtra(IntentExtras.EXTRA_SOURCE))
        } finally {
            shadowOf(manager).setRequestPinAppWidgetSupported(false)
        }
    }

    // The menu's Reminders route shows the routines list (RoutinesScreen): a stored routine with its times, count
    // and days; for a premium user (set here by the test) "Add reminder" opens the routine editor with a new routine.
    @Test
    fun theRemindersRouteListsTheStoredRoutineAndAddOpensTheEditor() {
        val routine = Routine(routineId = "r-morning", count = 2, startDate = "08:00", endDate = "10:00", isActive = true,
            days = arrayListOf(false, true, false, true, false, false, false))
        RoutineManager.saveRoutines(listOf(routine))
        SettingsManager.setPremium(true)
        try {
            val menu = Robolectric.buildActivity(MainMenuActivity::class.java,
                Intent(app, MainMenuActivity::class.java).putExtra(ResourceIds.EXTRA_SECTION, Section.Reminders.name)).setup().get()
            settle()
            val shown = texts(menu)
            assertTrue(shown.toString(), shown.containsAll(listOf("08:00 - 10:00", "2X", routine.routineDays(app))))
            tap(menu, app.getString(R.string.reminders_add))
            val editor = shadowOf(menu).nextStartedActivity
            assertEquals(ReminderActivity::class.java.name, editor?.component?.className)
            assertNotNull(editor.getSerializableExtra(IntentExtras.EXTRA_ROUTINE))
        } finally {
            SettingsManager.setPremium(false)
        }
    }

    // The routines list's rules for a free user: with no routine stored the list is empty, and its button asks for
    // premium (the premium screen opens from "Reminders") instead of adding one.
    @Test
    fun aFreeUsersRoutinesButtonOpensThePremiumScreen() {
        RoutineManager.saveRoutines(emptyList())
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java,
            Intent(app, MainMenuActivity::class.java).putExtra(ResourceIds.EXTRA_SECTION, Section.Reminders.name)).setup().get()
        settle()
        assertTrue(texts(menu).toString(), "2X" !in texts(menu) && app.getString(R.string.reminders_add) !in texts(menu))
        tap(menu, app.getString(R.string.reminders_get_premium))
        val premium = shadowOf(menu).nextStartedActivity
        assertNotEquals(ReminderActivity::class.java.name, premium?.component?.className)
        assertEquals("Reminders", premium?.getStringExtra(IntentExtras.EXTRA_SOURCE))
    }

    // The routines list's streak row opens the routine editor without a routine: the editor adds a new one, as Add does.
    @Test
    fun theStreakRowOpensTheEditorOnANewRoutine() {
        RoutineManager.saveRoutines(emptyList())
        val menu = Robolectric.buildActivity(MainMenuActivity::class.java,
            Intent(app, MainMenuActivity::class.java).putExtra(ResourceIds.EXTRA_SECTION, Section.Reminders.name)).setup().get()
        settle()
        tap(menu, app.getString(R.string.fake_routine_title))
        val opened = shadowOf(menu).nextStartedActivity!!
        assertEquals(ReminderActivity::class.java.name, opened.component?.className)
        Robolectric.buildActivity(ReminderActivity::class.java, opened).setup()
        assertEquals(1, RoutineManager.getRoutines().size)
    }

    /** Taps the first node showing [text] after the node showing [card] (that gallery card's own button). */
    private fun tapInCard(activity: android.app.Activity, card: String, text: String) {
        fun shows(node: androidx.compose.ui.semantics.SemanticsNode, value: String) =
            node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().any { it.text == value }
        val shown = nodes(activity)
        var button = shown.drop(shown.indexOfFirst { shows(it, card) }).first { shows(it, text) }
        while (button.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnClick) == null) button = button.parent!!
        button.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    @Test
    fun theSalePushComesAtMostOnceADayAndNotWhileADayHasNotPassed() {
        val show = { app.sendBroadcast(Intent("com.velmerel.OffersReceiver.SHOW_NOTIFICATION").setPackage(app.packageName)); ShadowLooper.idleMainLooper() }
        SettingsManager.setLastSaleReminderShowed(Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2)))
        show()
        assertTrue(notifications.isEmpty())
        SettingsManager.setLastSaleReminderShowed(Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25)))
        show()
        show()
        assertEquals(1, notifications.size)
    }

    @Test
    fun theWordOfTheDayResetDrawsTheNewDaysWordAndSetsTheNextReset() {
        val id = 901
        val manager = place(WordOfDayWidget::class.java, id)
        WidgetManager.saveWidgets(listOf(WidgetManager.createWidget(app, manager, id).copy(lastUpdated = 123L)))

        app.sendBroadcast(Intent("com.velmerel.widget.WORD_OF_DAY_DAILY_RESET").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        await { WidgetManager.findWidget(id)!!.lastUpdated.let { it != 123L && it != 0L } }
        assertEquals(WidgetType.wordOfDay, WidgetManager.findWidget(id)!!.type)
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    // Job 76: a tap opens the fortune cookie (its word shows); the daily reset closes it again.
    @Test
    fun theFortuneCookieOpensOnATapAndTheDailyResetClosesIt() {
        val id = 903
        // Otherwise another provider's late redraw of the cookie could store the open state again after the reset.
        widgetUpdatesReachTheirProviderAlone(app)
        val manager = place(fortune.FortuneCookieWidget::class.java, id)
        WidgetManager.saveWidgets(listOf(WidgetManager.createWidget(app, manager, id)))
        app.sendBroadcast(Intent(fortune.FortuneCookieWidget.ACTION_OPEN).setComponent(ComponentName(app, fortune.FortuneCookieWidget::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        await { WidgetManager.findWidget(id)?.updateState == domain.UpdateState.Revealed }
        app.sendBroadcast(Intent("com.velmerel.widget.FORTUNE_COOKIE_DAILY_RESET").setPackage(app.packageName))
        await { WidgetManager.findWidget(id)?.updateState == domain.UpdateState.Idle }
    }

    // Job 71: the reminders worker starts the alarms' count again and sets the routines' alarms again.
    @Test
    fun theRemindersWorkerResetsTheCountAndSetsTheAlarmsAgain() {
        RoutineManager.saveRoutines(listOf(Routine(routineId = "r-words", count = 1, startDate = "08:00", sound = "none", isActive = true)))
        // The worker sets the alarms through WorkManager's context, bound once a JVM.
        val worker = (androidx.work.WorkManager.getInstance(app) as androidx.work.impl.WorkManagerImpl).applicationContext
        val alarms = shadowOf(worker.getSystemService(AlarmManager::class.java))
        alarms.scheduledAlarms.forEach { worker.getSystemService(AlarmManager::class.java)!!.cancel(it.operation!!) }
        repeat(3) { WidgetUpdater.refresh() }
        assertEquals(androidx.work.WorkInfo.State.SUCCEEDED, runWork(app, androidx.work.OneTimeWorkRequest.Builder(com.velmerel.receivers.RemindersWorker::class.java).build()))
        assertEquals(0, WidgetUpdater.receivedCount())
        assertTrue(alarms.scheduledAlarms.any { shadowOf(it.operation!!).savedIntent.getStringExtra("extra_routine_id") == "r-words" })
    }

    @Test
    fun theQuoteWidgetShowsAWordAndATapOpensItOnTheHome() {
        val manager = AppWidgetManager.getInstance(app)
        // Placing the widget sends it its first update.
        val id = shadowOf(manager).createWidget(QuotesWidget::class.java, R.layout.widget_quote)
        await { (WidgetManager.findWidget(id)?.lastUpdated ?: 0L) != 0L }
        ShadowLooper.idleMainLooper()
        val view = shadowOf(manager).getViewFor(id)
        val word = view.findViewById<android.widget.TextView>(R.id.widget_word)!!.text.toString()
        assertTrue(word, word.isNotBlank() && word != app.getString(R.string.widget_view_empty))
        view.findViewById<android.view.View>(R.id.widget_root)!!.performClick()
        assertEquals(QuotesHomeActivity.ACTION_WIDGET_VIEW_QUOTE, shadowOf(app).nextStartedActivity?.action)
    }

    @Test
    fun theQuizWidgetScoresATappedAnswerAndMovesOnIgnoringAnEmptyOne() {
        val id = 902
        val manager = place(DorreVan::class.java, id)
        WidgetManager.saveWidgets(listOf(WidgetManager.createWidget(app, manager, id)))
        DorreVan().onUpdate(app, manager, intArrayOf(id))
        await { DorreVanController.storedGame(id) != null }
        val question = DorreVanController.storedGame(id)!!.questions.first()
        val answer = { option: String ->
            app.sendBroadcast(Intent("com.velmerel.widget.internal.ACTION_QUIZ_ANSWER").setPackage(app.packageName)
                .putExtra("quiz_widget_id", id).putExtra("quiz_question_index", 0).putExtra("quiz_selected_word_id", option))
            ShadowLooper.idleMainLooper()
        }

        answer("")
        assertEquals(null, DorreVanController.storedGame(id)!!.answer)
        answer(question.id)
        await { DorreVanController.storedGame(id)!!.correct == 1 }
        // The next word follows a second after the answer.
        repeat(30) { if (DorreVanController.storedGame(id)!!.index == 1) return@repeat; ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(100) }
        assertEquals(1, DorreVanController.storedGame(id)!!.index)
        assertNotEquals(question.id, DorreVanController.storedGame(id)!!.questions[1].id)
        DorreVanController.clearGameState(id)
    }
}

/*
 * Checks the reminders the app raises from broadcasts, plus a few related workers and the sale
 * scheduler, under Robolectric. Each reminder action is sent as a broadcast limited to this app's
 * package, and the main looper is then idled so the receiver's work runs. The notifications are
 * read back from the shadow NotificationManager by title or by text. Each test first seeds what
 * the receiver reads, such as the trial reminder day, the current streak, the billing state or the
 * whitelist dates. POST_NOTIFICATIONS is granted only in the tests that expect notifications.
 */
package com.velmerel.vocabulary

import android.Manifest
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import app.streak.LocalStreakStore
import com.velmerel.managers.SettingsManager
import com.velmerel.view.premium.whitelist.PremiumWhitelistCheckWorker
import ek.PromoScheduler
import java.time.LocalDate
import java.util.Date
import java.util.concurrent.TimeUnit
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
import org.robolectric.shadows.ShadowLooper
import reminder.TrialReminderStore

/** Job 66: the lifecycle reminders, broadcast to SparringReceiver the way their alarms send them. */
@RunWith(RobolectricTestRunner::class)
class SparringJobsTest {

    /**
     * The application context of this test run; it sends every broadcast and supplies every system
     * service the tests read.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Creates androidx.startup's provider for this app so its initializers run before the
        // settings are bound.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        // The process's start binds the settings once per JVM: bind them to this test's app.
        SettingsManager.initialize(app)
        // Runs whatever the startup posted to the main looper before any test broadcast is sent.
        ShadowLooper.idleMainLooper()
    }

    /**
     * setPackage limits the broadcast to this app's receivers. Idling the main looper then
     * delivers it and runs any work the receiver posts there.
     */
    private fun send(action: String) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
    }

    /**
     * Returns the titles of every notification posted so far. A notification without a title would
     * show up as the string "null", since toString on a null CharSequence gives that.
     */
    private fun titles(): List<String> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }

    /**
     * Returns the text line of each posted notification, read the same way as the titles.
     */
    private fun texts(): List<String> =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    @Test
    fun eachActionPostsItsReminderAndTheWidgetInvitationComesOnce() {
        // Without this grant nothing is posted, as the test without permission below expects.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Stores today as the trial reminder day; the end of the test checks that this day is
        // gone.
        TrialReminderStore.save(LocalDate.now())

        send("com.velmerel.reminders.WINBACK_REMINDER_NOTIFICATION")
        send("com.velmerel.reminders.SUBSCRIPTION_END_REMINDER_NOTIFICATION")
        send("com.velmerel.reminders.REMINDER_TRIAL_NOTIFICATION")
        send("com.velmerel.reminders.PROMOTE_WIDGET_NOTIFICATION")
        // The widget invitation is sent a second time, but the expected titles hold it only once,
        // so the second send posts nothing new.
        send("com.velmerel.reminders.PROMOTE_WIDGET_NOTIFICATION")

        // Five broadcasts give four titles, and comparing sorted lists ignores the order in which
        // they were posted.
        assertEquals(
            listOf(R.string.reminder_title_basic, R.string.subscription_end_notification_title,
                R.string.trial_ending_notification_title, R.string.promote_widget_notification_title).map(app::getString).sorted(),
            titles().sorted()
        )
        // The trial reminder is given once: its stored day is dropped.
        assertNull(TrialReminderStore.reminderDate())
    }

    @Test
    fun streakRemindersFollowTheDaysSinceTheLastCompletedDay() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val day = TimeUnit.DAYS.toMillis(1)
        // A streak of 4 whose last completed day was one day ago.
        LocalStreakStore.save(LocalStreakStore.CurrentStreak(4, Date(System.currentTimeMillis() - day)))

        // One day since: the streak can be kept today, so the daily reminder goes and the lost one doesn't.
        send("com.velmerel.reminders.LOST_STREAKS_NOTIFICATION")
        send("com.velmerel.reminders.DAILY_STREAKS_NOTIFICATION")
        assertEquals(listOf(app.getString(R.string.streak_daily_notification_title)), titles())
        // The daily message is formatted with the streak count, here 4.
        assertEquals(app.getString(R.string.streak_daily_notification_message, 4), texts().single())

        // Two days since, with no freeze left: the streak is lost.
        LocalStreakStore.save(LocalStreakStore.CurrentStreak(4, Date(System.currentTimeMillis() - 2 * day)))
        // The notifications from the first half are never cleared, so the expected titles are the
        // earlier daily one plus the lost one.
        send("com.velmerel.reminders.DAILY_NIGHT_STREAKS_NOTIFICATION")
        send("com.velmerel.reminders.LOST_STREAKS_NOTIFICATION")
        assertEquals(
            listOf(R.string.streak_daily_notification_title, R.string.streak_lost_notification_title).map(app::getString).sorted(),
            titles().sorted()
        )
    }

    @Test
    fun withoutPermissionNothingIsPostedButTheAccountHoldReminderIsSetAgain() {
        // No permission is granted in this test, so no notification may appear even though two
        // reminders are sent.
        SettingsManager.setBillingIssueState("account_hold")
        send("com.velmerel.reminders.BILLING_ACCOUNT_HOLD_REMINDER")
        send("com.velmerel.reminders.SUNDAY_WRAP_NOTIFICATION")

        assertTrue(titles().isEmpty())
        // The hold reminder's alarm is found by the action of the intent its PendingIntent wraps;
        // single fails unless exactly one such alarm is set.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.action == "com.velmerel.reminders.BILLING_ACCOUNT_HOLD_REMINDER" }
        // The alarm is set again for more than 23 hours from now.
        assertTrue(alarm.triggerAtMs > System.currentTimeMillis() + TimeUnit.HOURS.toMillis(23))
    }

    @Test
    fun anAppUpdateEnqueuesTheSessionWorkersAgain() {
        // Initializes WorkManager for this app so that the update broadcast can enqueue work.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        val workManager = WorkManager.getInstance(app)
        // The session's first screen may have enqueued them already: the update cancels those copies.
        workManager.pruneWork().result.get()

        // ACTION_MY_PACKAGE_REPLACED is the broadcast a package gets after it is updated; send
        // delivers it to this app.
        send(Intent.ACTION_MY_PACKAGE_REPLACED)

        // Cancelled copies are left out of the count, so exactly eight workers with this tag must
        // remain live.
        assertEquals(8, workManager.getWorkInfosByTag("worker_initial_tasks").get().count { it.state != WorkInfo.State.CANCELLED })
        // The reminder schedule is unique work, so one entry must stand under its name.
        assertEquals(1, workManager.getWorkInfosForUniqueWork("worker_reminders_schedule").get().size)
    }

    @Test
    fun theWhitelistCheckEndsAPastPeriodAndGrantsNothing() {
        SettingsManager.setDateWhitelistStart(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30))
        // Together with the start, this makes a whitelist period from 30 days ago until one day
        // ago, already over.
        SettingsManager.setDateWhitelistEnd(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))

        assertEquals(WorkInfo.State.SUCCEEDED, runWork(app, OneTimeWorkRequestBuilder<PremiumWhitelistCheckWorker>().build()))
        // The worker sets the stored end back to 0L.
        assertEquals(0L, SettingsManager.getDateWhitelistEnd())
        assertFalse(SettingsManager.alwaysTrue())
    }

    @Test
    fun theSalePushWaitsForTheNextSaleAndStopsAfterTheLast() {
        // The first query moves forward to a later start, the second gets its own day back, and a
        // query past the last sale gets null.
        assertEquals(LocalDate.of(2026, 11, 27), PromoScheduler.nextSaleStart(LocalDate.of(2026, 11, 1)))
        assertEquals(LocalDate.of(2026, 11, 28), PromoScheduler.nextSaleStart(LocalDate.of(2026, 11, 28)))
        assertNull(PromoScheduler.nextSaleStart(LocalDate.of(2030, 1, 1)))
    }
}

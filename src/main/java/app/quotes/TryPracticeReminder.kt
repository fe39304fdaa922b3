/*
 * Schedules and posts a one-time nudge to try practice for users who have no quiz history yet.
 * scheduleReminder checks the history count and the viewed flag, then sets an exact alarm for
 * 09:00 three days after the recorded app access date; the alarm fires a broadcast to
 * SparringReceiver. postNotificationIfNeeded sets the same viewed flag in SettingsManager before
 * anything else, so once it has run, scheduleReminder returns early. It posts only while history
 * is still empty and notifications are enabled.
 */
package app.quotes

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import com.velmerel.receivers.SparringReceiver
import time.DateProvider
import com.velmerel.managers.NotificationHelper
import com.velmerel.view.quiz.QuizRepository
import reminder.TryPracticeNotification
import utils.DateUtils
import app.screen.Logger
import app.screen.PendingIntentFlags
import utils.scheduleExact

/**
 * Both dependencies default to the service locator and the real clock, so callers can pass their
 * own; postNotificationIfNeeded ignores the injected repository and looks it up again.
 */
class TryPracticeReminder(
    private val quizRepository: QuizRepository = ServiceLocator.delegates[QuizRepository::class]?.value as QuizRepository,
    private val dateProvider: DateProvider = DateProvider.create(),
) {

    companion object {
        private const val LOGGER = "ScheduleTryPracticeRemi"
    }

    private fun appContext() = ServiceLocator.appContext

    private fun createPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, SparringReceiver::class.java).apply {
            action = "com.velmerel.quiz.TRY_PRACTICE_NOTIFICATION"
        }
        // The request code and action must stay the same for cancel and schedule to target one
        // alarm; FLAG_UPDATE_CURRENT refreshes a matching PendingIntent instead of making a second
        // one.
        return PendingIntent.getBroadcast(
            context,
            2147483643,
            intent,
            PendingIntentFlags.immutable(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    suspend fun postNotificationIfNeeded() {
        val repository = ServiceLocator.delegates[QuizRepository::class]?.value as QuizRepository
        // This is set before the history check, so a user who already has history is also marked
        // as viewed.
        SettingsManager.setTryPracticeNotificationViewed(true)
        val historyCount = repository.countHistory()
        if (historyCount > 0) {
            Logger.d(LOGGER, "Cannot handle notification, history is > 0")
            return
        }
        val notificationManager = NotificationManagerCompat.from(appContext())
        val notification = TryPracticeNotification().buildNotification(appContext(), notificationManager)
        if (NotificationHelper.areNotificationsEnabled(appContext())) {
            val notificationType = "TryPractice"
            if (notificationType.isNotEmpty()) {
                Analytics.logEvent("App Notifications - Showed", "type" to notificationType)
            }
            Logger.d(LOGGER, "Posting Try Practice notification")
            notificationManager.notify(NotificationHelper.channelId(), notification)
        }
    }

    suspend fun scheduleReminder() {
        val historyCount = quizRepository.countHistory()
        if (historyCount > 0) {
            Logger.d(LOGGER, "Cannot schedule reminder, history is > 0")
            return
        }
        if (SettingsManager.isTryPracticeNotificationViewed()) {
            Logger.d(LOGGER, "Cannot schedule reminder, already viewed")
            return
        }
        // Without a recorded access date, or one DateUtils cannot convert, nothing is scheduled.
        val appAccessDate = SettingsManager.appAccessDate ?: return
        val appAccessLocalDate = DateUtils.toLocalDate(appAccessDate) ?: return
        // An access on day D gives a trigger at 09:00 on day D+3.
        val scheduledDate = appAccessLocalDate.plusDays(3)
        val scheduledDateTime = scheduledDate.atTime(9, 0)
        val now = dateProvider.current()
        // A negative day count means the trigger time is already past, so the reminder is dropped
        // rather than scheduled.
        if (DateUtils.daysBetween(now, scheduledDateTime) < 0) {
            Logger.d(LOGGER, "Cannot schedule reminder, onboarding date > 3 days")
            return
        }
        val alarmManager = appContext().getSystemService(AlarmManager::class.java) ?: return
        val pendingIntent = createPendingIntent(appContext())
        // Cancelling first leaves at most one pending alarm for this intent, even when
        // scheduleReminder runs several times.
        alarmManager.cancel(pendingIntent)
        alarmManager.scheduleExact(
            DateUtils.toEpochMillis(scheduledDateTime),
            pendingIntent,
            logger = LOGGER,
        )
    }
}

/*
 * Handles every alarm broadcast the app receives. Two widget daily-reset actions are handled
 * first; all other broadcasts are routine alarms that may end in a notification. For a routine
 * alarm, onReceive looks up the routine, stores it in the routine field and hands off to
 * handleRoutine. handleRoutine either posts a fixed-id notification for four known routine ids or
 * loads a quote in a coroutine and passes it to showQuote, which picks the game or the plain word
 * notification. Both show methods read the routine field with !!, so it must be set before they
 * run. Every routine alarm also drives the WidgetUpdater refresh cycle.
 */
package com.velmerel.receivers

import android.app.ActivityManager
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.velmerel.Quotes
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.PastQuotesManager
import com.velmerel.managers.QuoteUtils
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.managers.WidgetUpdater
import com.velmerel.managers.WordInformationManager
import com.velmerel.model.Routine
import com.velmerel.model.UserQuote
import app.routines.DailyChatScheduler
import app.routines.PrayerMomentsScheduler
import com.velmerel.managers.NotificationHelper
import pm.QuoteDeliveryHelper
import reminder.RoutineEndNotification
import reminder.RoutinePracticeNotification
import reminder.RoutineQuoteNotification
import reminder.RoutineStartNotification
import reminder.RoutineSummaryNotification
import reminder.RoutineWordNotification
import game.GameType as ReminderType
import utils.DateUtils
import helpers.IntentExtras as Extras
import app.screen.Logger
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AlarmReceiver : BroadcastReceiver() {

    companion object {

        /**
         * Returns false when the user has turned notifications off for the app, and also while the
         * app's process is in the foreground, so routine alarms post nothing while the app is
         * open.
         */
        fun shouldShowNotification(context: Context): Boolean {
            return if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) false
            else {
                !isAppInForeground()
            }
        }

        /**
         * getMyMemoryState fills the passed info object with the state of the calling process.
         * Only IMPORTANCE_FOREGROUND counts, so any lower importance, such as merely visible,
         * returns false.
         */
        fun isAppInForeground(): Boolean {
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    /**
     * Set on each routine alarm in onReceive and read later by handleRoutine and both show
     * methods, including from the coroutine launched in handleRoutine's else branch.
     */
    private var routine: Routine? = null

    override fun onReceive(context: Context, intent: Intent) {
        // The two widget actions are matched first and return early, so they never look up a
        // routine or touch WidgetUpdater below. Each one calls its schedule method right after the
        // reset in the same coroutine.
        if (intent.action == "com.velmerel.widget.FORTUNE_COOKIE_DAILY_RESET") {
            Logger.log("AlarmReceiver", "Fortune Cookie daily reset")
            GlobalScope.launch {
                WidgetManager.resetFortuneCookieWidgets(context)
                WidgetManager.scheduleFortuneCookieReset(context)
            }
            return
        } else if (intent.action == "com.velmerel.widget.WORD_OF_DAY_DAILY_RESET") {
            Logger.log("AlarmReceiver", "Word of the Day daily reset")
            GlobalScope.launch {
                WidgetManager.resetWordOfDayWidgets(context)
                WidgetManager.scheduleWordOfDayReset(context)
            }
            return
        }
        // A missing extra becomes an empty id rather than null before the lookup. If no routine
        // matches, routine stays null and no notification is attempted.
        val routineId = intent.getStringExtra("extra_routine_id").orEmpty()
        routine = RoutineManager.findRoutineById(routineId)
        Logger.log("AlarmReceiver", "onReceive with ${routine?.routineId}")
        logReceiveDelay(intent)
        val isGameReminder = intent.getBooleanExtra(Extras.EXTRA_GAME_REMINDER, false)
        // All three must hold: a routine was found, Quotes reports ready, and
        // shouldShowNotification passes. Otherwise the alarm only reaches the WidgetUpdater step.
        if (routine != null && Quotes.instance.isReady && shouldShowNotification(context)) {
            handleRoutine(context, isGameReminder)
        }
        // Runs on every routine alarm, whether or not anything was shown. refresh is called each
        // time, and once receivedCount() returns 5 or more the updater is reset and its updates
        // are scheduled again.
        WidgetUpdater.apply {
            refresh()
            if (receivedCount() >= 5) {
                reset()
                scheduleUpdates(context)
            }
        }
    }

    // Reports how late the alarm was delivered compared to when it was sent.
    private fun logReceiveDelay(intent: Intent) {
        // A missing extra reads as 0L and nothing is reported.
        val sentAt = intent.getLongExtra(Extras.EXTRA_SENT_AT, 0L)
        if (sentAt != 0L) {
            AnalyticsManager.trackNoOp(
                params = mapOf(
                    "value" to "AlarmReceiver.onReceive",
                    "delay" to DateUtils.difference(
                        dateA = Date(),
                        dateB = Date(sentAt)
                    ).toString()
                )
            )
        }
    }

    private fun handleRoutine(context: Context, isGameReminder: Boolean) {
        // Copies the field into a local so the branches below work on one non-null value; inactive
        // routines stop here.
        val routine = routine ?: return
        if (!routine.isActive) {
            return
        }
        // Four routine ids post their own notification type under a fixed notification id, so a
        // later alarm for the same routine replaces the earlier notification instead of adding
        // another. Any other id takes the quote path.
        when (routine.routineId) {
            "daily-affirmation" -> {
                Logger.log("ReminderNotificationService","notify action daily write")
                val notificationManager = NotificationManagerCompat.from(context)
                if (NotificationHelper.canNotify(context)) {
                    AnalyticsManager.trackEvent("App Notifications - Showed", "type" to "DailyWrite")
                    notificationManager.notifySafely(
                        notificationId = 2147483646,
                        notification = RoutineEndNotification(routine).buildNotification(
                            context = context,
                            manager = notificationManager
                        )
                    )
                }
            }
            "daily-chat" -> {
                // The chat and prayer branches also stop silently when their scheduler flag is
                // off, before any logging or analytics.
                if (!DailyChatScheduler.INSTANCE.isChatEnabled) {
                    return
                }
                Logger.log("ReminderNotificationService","notify action daily chat")
                val notificationManager = NotificationManagerCompat.from(context)
                if (NotificationHelper.canNotify(context)) {
                    AnalyticsManager.trackEvent("App Notifications - Showed", "type" to "DailyChat")
                    notificationManager.notifySafely(
                        notificationId = 2147483634,
                        notification = RoutineStartNotification(routine).buildNotification(
                            context = context,
                            manager = notificationManager
                        )
                    )
                }
            }
            "prayer-moments" -> {
                if (!PrayerMomentsScheduler.INSTANCE.isPrayerEnabled) {
                    return
                }
                Logger.log("ReminderNotificationService","notify action prayer moments")
                val notificationManager = NotificationManagerCompat.from(context)
                if (NotificationHelper.canNotify(context)) {
                    AnalyticsManager.trackEvent("App Notifications - Showed", "type" to "PrayerMoments")
                    notificationManager.notifySafely(
                        notificationId = 2147483629,
                        notification = RoutineSummaryNotification(routine).buildNotification(
                            context = context,
                            manager = notificationManager
                        )
                    )
                }
            }
            "practice" -> {
                Logger.log("ReminderNotificationService","notify action daily practice")
                val notificationManager = NotificationManagerCompat.from(context)
                if (NotificationHelper.canNotify(context)) {
                    AnalyticsManager.trackEvent("App Notifications - Showed", "type" to "Practice")
                    notificationManager.notifySafely(
                        notificationId = Int.MAX_VALUE,
                        notification = RoutinePracticeNotification(routine).buildNotification(
                            context = context,
                            manager = notificationManager
                        )
                    )
                }
            }
            else -> GlobalScope.launch {
                    QuotesManager.getRoutineQuote(routine)?.let {
                        showQuote(
                            context = ServiceLocator.appContext,
                            randomUserQuote = it,
                            isGameReminder = isGameReminder
                        )
                    }
            }
        }
    }

    private fun showQuote(
        context: Context,
        randomUserQuote: UserQuote,
        isGameReminder: Boolean
    ) {
        // Parsed with translate = true. Its word, text and example are used only on the plain
        // notification path, though the parsing happens on both paths.
        val randomQuote = QuoteUtils.parseQuote(
            indexPageCount = 1,
            quote = randomUserQuote.toRenderQuoteFormat(),
            translate = true
        )
        // The flag is the game-reminder extra read from the alarm intent in onReceive.
        if (isGameReminder) {
            showGameReminder(
                context = context,
                userQuote = randomUserQuote,
                gameType = resolveReminderType(randomUserQuote = randomUserQuote)
            )
        } else {
            // The three parsed fields become three lines. trimIndent strips the shared indentation
            // and drops the blank first and last lines of the raw string.
            showReminderNotification(
                context = context,
                messageNotification = """
                        ${randomQuote.word}
                        ${randomQuote.text}
                        ${randomQuote.example}
                        """.trimIndent(),
                messageAll = randomUserQuote
            )
        }
    }

    private fun resolveReminderType(randomUserQuote: UserQuote): ReminderType {
        // Any exception from the lookup counts as no synonyms. A failed lookup therefore falls
        // back to the meaning-match type, and only a word with at least one synonym gets the
        // synonym-match type.
        val hasSynonyms = runCatching {
            WordInformationManager.findWordInformation(randomUserQuote).synonyms.isNotEmpty()
        }.getOrDefault(false)
        return if (hasSynonyms) {
            ReminderType.ReminderSynonymMatch
        } else {
            ReminderType.ReminderMeaningMatch
        }
    }

    private fun showReminderNotification(
        context: Context,
        messageNotification: String,
        messageAll: UserQuote
    ) {
        // The quote is recorded as past before the permission check, so it is recorded even when
        // nothing is shown.
        PastQuotesManager.addPastQuote(messageAll)

        val notificationManager = NotificationManagerCompat.from(context)
        val notificationId = NotificationHelper.notificationId
        // Computed once and passed both to the notification builder and to the clear step below,
        // so the two always agree.
        val shouldDeliver = QuoteDeliveryHelper.shouldDeliver(
            routine = routine!!,
            quote = messageAll
        )
        // The notification is built before canNotify is checked, so it is built even when it is
        // then dropped.
        val notification = RoutineWordNotification(
            routine = routine!!,
            notificationId = notificationId,
            messageNotification = messageNotification,
            messageAll = messageAll,
            shouldDeliver = shouldDeliver
        ).buildNotification(
            context = context,
            manager = notificationManager
        )

        if (NotificationHelper.canNotify(context)) {
            AnalyticsManager.trackEvent("App Notifications - Showed", "type" to "Reminder")
            // The first-of-day date is saved only when the notification is allowed.
            // QuoteDeliveryHelper.clear() runs only when it is allowed and shouldDeliver was true.
            SettingsManager.setReminderFirstOfDay(Date())
            if (shouldDeliver) {
                QuoteDeliveryHelper.clear()
            }
            notificationManager.notifySafely(
                notificationId = notificationId,
                notification = notification
            )
        }
    }

    private fun showGameReminder(
        context: Context,
        userQuote: UserQuote,
        gameType: ReminderType
    ) {
        // Follows showReminderNotification, but the notification id also serves as the index, and
        // no QuoteDeliveryHelper check is made.
        PastQuotesManager.addPastQuote(quote = userQuote)
        val notificationManager = NotificationManagerCompat.from(context)
        val notificationId = NotificationHelper.notificationId
        val notification = RoutineQuoteNotification(
            routine = routine!!,
            index = notificationId,
            userQuote = userQuote,
            gameType = gameType
        )
        val notificationForSystem = notification.buildNotification(
            context = context,
            manager = notificationManager
        )
        // This event fires even when canNotify later fails; only the Showed event depends on it.
        AnalyticsManager.trackEvent(
            event = "Reminder Game - Received"
        )
        if (NotificationHelper.canNotify(context)) {
            AnalyticsManager.trackEvent("App Notifications - Showed", "type" to "Reminder")
            SettingsManager.setReminderFirstOfDay(Date())
            notificationManager.notifySafely(notificationId, notificationForSystem)
        }
    }

    /**
     * Any Throwable from notify, such as a SecurityException when notification permission is
     * missing, is sent to Crashlytics instead of escaping the receiver.
     */
    private fun NotificationManagerCompat.notifySafely(
        notificationId: Int,
        notification: Notification
    ) {
        try {
            notify(notificationId, notification)
        } catch (throwable: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(throwable)
        }
    }
}

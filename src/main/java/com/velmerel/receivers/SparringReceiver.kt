/*
 * Receives the app's scheduled reminder broadcasts and sends each action string to a handler that
 * decides whether to post a notification. Most handlers share one pattern: check state held by the
 * settings, streak or scheduler singletons, build the notification through
 * NotificationManagerCompat, then post it and log an analytics event only if
 * NotificationPermissions.canNotify passes. Some handlers also cancel or reschedule their own
 * alarm, so the next reminder in those chains depends on this receiver running. A package update
 * instead stamps today's interaction date and schedules the background workers again.
 */
package com.velmerel.receivers

import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import app.streak.LocalStreakStore
import streak.StreakRules
import billing.BillingIssueType
import billing.BillingRecoveryManager
import app.lifecycle.WorkersLifecycle
import com.velmerel.advent.AdventCalendarManager
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.TrialReminders
import com.velmerel.managers.WidgetUpdater
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import permissions.NotificationPermissions
import reminder.AdventReminderNotification
import reminder.BillingIssueNotification
import reminder.GracePeriodNotification
import reminder.PromoteWidgetNotification
import reminder.SubscriptionEndNotification
import reminder.SundayWrapNotification
import reminder.WinbackNotification
import schedulers.PromoteWidgetManager
import schedulers.SundayWrapManager
import schedulers.TrialEndingManager
import utils.DateUtils
import app.screen.Logger
import streaknotifications.NightStreakNotification
import streaknotifications.DailyStreakNotification
import streaknotifications.LostStreaksNotification

/**
 * Holds no state of its own; every handler reads shared singletons, so what it shows depends on
 * what those objects hold when the broadcast arrives.
 */
class SparringReceiver : BroadcastReceiver() {

    @OptIn(DelicateCoroutinesApi::class)
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or an unknown action matches no branch and does nothing. Both grace period
        // actions share one handler and so post the same notification. The practice action runs on
        // GlobalScope so onReceive can return without waiting for the suspending call.
        when (intent?.action) {
            "com.velmerel.reminders.BILLING_ACCOUNT_HOLD_REMINDER" -> showBillingRecoveryNotification(context)
            "com.velmerel.reminders.BILLING_GRACE_PERIOD_REMINDER" -> showBillingGracePeriodNotification(context)
            "com.velmerel.reminders.BILLING_GRACE_PERIOD_EXPIRING_REMINDER" -> showBillingGracePeriodNotification(context)
            "com.velmerel.reminders.REMINDER_TRIAL_NOTIFICATION" -> showTrialEndingNotification(context)
            "com.velmerel.quiz.TRY_PRACTICE_NOTIFICATION" -> GlobalScope.launch { tryPracticeNotification() }
            "com.velmerel.reminders.SUBSCRIPTION_END_REMINDER_NOTIFICATION" -> showSubscriptionEndNotification(context)
            "com.velmerel.reminders.PROMOTE_WIDGET_NOTIFICATION" -> showPromoteWidgetNotification(context)
            "com.velmerel.reminders.WINBACK_REMINDER_NOTIFICATION" -> showWinbackNotification(context)
            "com.velmerel.reminders.LOST_STREAKS_NOTIFICATION" -> showLostStreaksNotification(context)
            "com.velmerel.reminders.DAILY_STREAKS_NOTIFICATION" -> showDailyStreakNotification(context)
            "com.velmerel.reminders.DAILY_NIGHT_STREAKS_NOTIFICATION" -> showDailyNightStreakNotification(context)
            "com.velmerel.reminders.SUNDAY_WRAP_NOTIFICATION" -> showSundayWrapNotification(context)
            "com.velmerel.reminders.ADVENT_CALENDAR_NOTIFICATION" -> showAdventCalendarNotification(context)
            // Runs after this app itself is updated: today is recorded as the last interaction and
            // WorkersLifecycle.schedule sets the background workers up again.
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                Logger.debug("SparringReceiver", "Package updated")
                SettingsManager.setLastAppInteraction(DateUtils.today())
                WorkersLifecycle.schedule()
            }
        }
    }

    /**
     * Widgets are refreshed for every user before the premium check, so premium users still get
     * the refresh but never the winback reminder.
     */
    private fun showWinbackNotification(context: Context) {
        WidgetUpdater.refresh()
        if (SettingsManager.isPremium()) return
        val notificationManager = NotificationManagerCompat.from(context)
        val notification: Notification =
            WinbackNotification().buildNotification(context, notificationManager)
        // The notification is built before this check; only posting it and the analytics event
        // depend on canNotify, here and in every other handler.
        if (NotificationPermissions.canNotify(context)) {
            Analytics.logEvent("App Notifications - Showed", "type" to "WinbackReminder")
            notificationManager.notify(NotificationPermissions.nextId(), notification)
        }
    }

    /**
     * Nothing is built or posted unless PromoteWidgetManager.isShown returns true.
     */
    private fun showPromoteWidgetNotification(context: Context) {
        if (PromoteWidgetManager.isShown(context)) {
            val notificationManager = NotificationManagerCompat.from(context)
            val notification: Notification =
                PromoteWidgetNotification().buildNotification(context, notificationManager)
            if (NotificationPermissions.canNotify(context)) {
                Analytics.logEvent("App Notifications - Showed", "type" to "PromoteWidgets")
                notificationManager.notify(NotificationPermissions.nextId(), notification)
            }
        }
    }

    /**
     * Gated only by the notification permission, with no check of subscription or settings state.
     */
    private fun showSubscriptionEndNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        val notification: Notification =
            SubscriptionEndNotification().buildNotification(context, notificationManager)
        if (NotificationPermissions.canNotify(context)) {
            Analytics.logEvent("App Notifications - Showed", "type" to "DailyStreak")
            notificationManager.notify(NotificationPermissions.nextId(), notification)
        }
    }

    /**
     * Order of gates matters: if the feature is disabled it returns without touching the alarm,
     * while reminders switched off or a week with no reads cancel the alarm before returning.
     */
    private fun showSundayWrapNotification(context: Context) {
        if (!SundayWrapManager.isEnabled()) return
        if (!SundayWrapManager.isReminderOn()) {
            Logger.debug("SparringReceiver", "Sunday Wrap skipped: reminders disabled")
            SundayWrapManager.cancel(context)
            return
        }
        // Example: reads of 0, or any negative value, skips and cancels; reads of 3 passes 3 into
        // SundayWrapNotification.
        val reads = SundayWrapManager.weeklyReads()
        if (reads <= 0) {
            Logger.debug("SparringReceiver", "Sunday Wrap skipped: no reads this week")
            SundayWrapManager.cancel(context)
            return
        }
        val notificationManager = NotificationManagerCompat.from(context)
        val notification: Notification =
            SundayWrapNotification(reads).buildNotification(context, notificationManager)
        if (NotificationPermissions.canNotify(context)) {
            Analytics.logEvent("App Notifications - Showed", "type" to "SundayWrap")
            // A fixed id means a later Sunday Wrap post replaces the earlier one instead of
            // stacking beside it.
            notificationManager.notify(2147483633, notification)
        }
        // Cancels the alarm after every attempt that got this far, including when the permission
        // check failed and nothing was posted.
        SundayWrapManager.cancel(context)
    }

    /**
     * When currentDay is null nothing is built or posted, yet markShown still runs, so the trigger
     * is recorded as handled either way.
     */
    private fun showAdventCalendarNotification(context: Context) {
        val day = AdventCalendarManager.currentDay()
        if (day != null) {
            val notificationManager = NotificationManagerCompat.from(context)
            val notification: Notification =
                AdventReminderNotification(day).buildNotification(context, notificationManager)
            if (NotificationPermissions.canNotify(context)) {
                Analytics.logEvent("App Notifications - Showed", "type" to "AdventCalendar")
                // Fixed id, so a newer advent reminder replaces an older one still in the shade.
                notificationManager.notify(2147483627, notification)
            }
        }
        AdventCalendarManager.markShown(context)
    }

    /**
     * diff is the number of days from the stored streak date to today. The reminder shows when the
     * last streak day was yesterday (diff 1), or when it is older (diff above 1) and
     * StreakRules.isStreakEndingToday holds, and only while streak notifications are enabled.
     * Example: a streak date two days back with isStreakEndingToday false is skipped here and is
     * left to the lost streak handler.
     */
    private fun showDailyStreakNotification(context: Context) {
        val todayDate = DateUtils.today()
        val diff = DateUtils.daysBetween(LocalStreakStore.streak.date, todayDate)
        if ((diff == 1 || (DateUtils.daysBetween(LocalStreakStore.streak.date, DateUtils.today()) > 1 && StreakRules.isStreakEndingToday(LocalStreakStore.streak)))
            && LocalStreakStore.isEnabled) {
            val notificationManager = NotificationManagerCompat.from(context)
            val notification: Notification =
                DailyStreakNotification().buildNotification(context, notificationManager)
            if (NotificationPermissions.canNotify(context)) {
                Analytics.logEvent("App Notifications - Showed", "type" to "DailyStreak")
                notificationManager.notify(NotificationPermissions.nextId(), notification)
            }
        }
    }


    /**
     * Uses the same eligibility test as the daily handler and differs only in posting
     * NightStreakNotification, so both reminders qualify on the same days.
     */
    private fun showDailyNightStreakNotification(context: Context) {
        val todayDate = DateUtils.today()
        val diff = DateUtils.daysBetween(LocalStreakStore.streak.date, todayDate)
        if ((diff == 1 || (DateUtils.daysBetween(LocalStreakStore.streak.date, DateUtils.today()) > 1 && StreakRules.isStreakEndingToday(LocalStreakStore.streak)))
            && LocalStreakStore.isEnabled) {
            val notificationManager = NotificationManagerCompat.from(context)
            val notification: Notification =
                NightStreakNotification().buildNotification(context, notificationManager)
            if (NotificationPermissions.canNotify(context)) {
                Analytics.logEvent("App Notifications - Showed", "type" to "DailyStreak")
                notificationManager.notify(NotificationPermissions.nextId(), notification)
            }
        }
    }

    /**
     * Account hold reminder. scheduleNext runs whether or not the permission check passed, so the
     * chain of reminders continues even when nothing was shown.
     */
    private fun showBillingRecoveryNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        val notification: Notification =
            BillingIssueNotification().buildNotification(context, notificationManager)
        if (NotificationPermissions.canNotify(context)) {
            Analytics.logEvent("App Notifications - Showed", "type" to "BillingIssueReminder")
            notificationManager.notify(NotificationPermissions.nextId(), notification)
            // This second event is sent only when the notification was actually posted, labelled
            // with the AccountHold issue type.
            Analytics.trackEvent(
                "Billing Recovery Reminder - Shown",
                mapOf("Billing Issue Type" to BillingIssueType.AccountHold.label)
            )
        }
        BillingRecoveryManager.scheduleNext(context)
    }

    /**
     * Serves both grace period actions; its second analytics event carries the GracePeriod label.
     */
    private fun showBillingGracePeriodNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        val notification: Notification =
            GracePeriodNotification().buildNotification(context, notificationManager)
        if (NotificationPermissions.canNotify(context)) {
            Analytics.logEvent("App Notifications - Showed", "type" to "BillingIssueReminder")
            notificationManager.notify(NotificationPermissions.nextId(), notification)
            Analytics.trackEvent(
                "Billing Recovery Reminder - Shown",
                mapOf("Billing Issue Type" to BillingIssueType.GracePeriod.label)
            )
        }
    }

    /**
     * TrialEndingManager is told about the trigger first, before the permission check, so it hears
     * of it even when nothing ends up posted.
     */
    private fun showTrialEndingNotification(context: Context) {
        TrialEndingManager.onReminderTriggered()
        val notificationManager = NotificationManagerCompat.from(context)
        val notification: Notification =
            TrialReminders.TrialEndingNotification().buildNotification(context, notificationManager)
        if (NotificationPermissions.canNotify(context)) {
            Analytics.logEvent("App Notifications - Showed", "type" to "TrialEndingReminder")
            notificationManager.notify(NotificationPermissions.nextId(), notification)
        }
    }

    /**
     * Fires only when the streak date is exactly two days before today, isStreakEndingToday is
     * false and streak notifications are enabled. Example: last streak day Monday, today Wednesday
     * gives diff 2 and a reminder; on Thursday diff is 3 and nothing is shown.
     */
    private fun showLostStreaksNotification(context: Context) {
        val todayDate = DateUtils.today()
        val diff = DateUtils.daysBetween(LocalStreakStore.streak.date, todayDate)
        if (diff == 2 && !StreakRules.isStreakEndingToday(LocalStreakStore.streak)
            && LocalStreakStore.isEnabled) {
            val notificationManager = NotificationManagerCompat.from(context)
            val notification: Notification =
                LostStreaksNotification().buildNotification(context, notificationManager)
            if (NotificationPermissions.canNotify(context)) {
                Analytics.logEvent("App Notifications - Showed", "type" to "DailyStreak")
                notificationManager.notify(NotificationPermissions.nextId(), notification)
            }
        }
    }

    companion object

}

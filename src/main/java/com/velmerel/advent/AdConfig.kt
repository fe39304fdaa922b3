package com.velmerel.advent

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.screen.Logger
import app.screen.PendingIntentFlags
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The advent reminder's alarm, set beside the routine reminders (RemindersManager.rescheduleAll)
 * and again after each reminder goes off (AdventCalendarManager.markShown). It goes off once, at
 * the reminder time of the next door day that is on one of the reminder's weekdays and has not had
 * its reminder yet, and reaches the reminder receiver (com.velmerel.receivers.SparringReceiver)
 * by its action, which posts the notification for today's door.
 */
object AdConfig {

    private const val ACTION = "com.velmerel.reminders.ADVENT_CALENDAR_NOTIFICATION"
    private const val RECEIVER = "com.velmerel.receivers.SparringReceiver"
    private const val REQUEST_CODE = 700_101

    fun schedule(context: Context) {
        cancel(context)
        if (!AdventReminders.isReminderEnabled() || !AdventCalendarManager.isActive()) return
        val trigger = nextTrigger(LocalDateTime.now()) ?: return
        val millis = trigger.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(AlarmManager.RTC_WAKEUP, millis, pendingIntent(context, PendingIntent.FLAG_UPDATE_CURRENT)!!)
        Logger.log("AdConfig", "Advent reminder set for $trigger")
    }

    fun cancel(context: Context) {
        val pendingIntent = pendingIntent(context, PendingIntent.FLAG_NO_CREATE) ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * The first reminder time after [now] on a door day (up to the last door) whose weekday is a
     * reminder day and whose reminder has not gone off yet; null when none is left.
     */
    internal fun nextTrigger(now: LocalDateTime): LocalDateTime? {
        val time = AdventReminders.reminderTime()
        val days = AdventReminders.reminderDays()
        val lastShown = AdventCalendarManager.lastShownDay()
        val lastDoor = AdventDateHelper.dateOf(AdventDateHelper.LAST_DAY, now.year)
        var date: LocalDate = now.toLocalDate()
        while (!date.isAfter(lastDoor)) {
            val at = date.atTime(time)
            val door = AdventDateHelper.doorOn(date)
            if (door != null && at.isAfter(now) && date.dayOfWeek in days &&
                (lastShown == null || date.toEpochDay() > lastShown)
            ) {
                return at
            }
            date = date.plusDays(1)
        }
        return null
    }

    private fun pendingIntent(context: Context, flags: Int): PendingIntent? =
        PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(ACTION).setClassName(context, RECEIVER),
            PendingIntentFlags.flags(flags)
        )
}

/*
 * Keeps at most one next-day winback alarm for trial plans, with its trigger time stored in
 * SettingsManager, where 0 means nothing is pending. scheduleIfTrial stores the time before arming
 * the alarm. rescheduleIfPending re-arms from that stored time while it is still in the future,
 * and cancelWinback clears both the stored time and the alarm.
 */
package app.subscription

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import utils.DateUtils
import app.screen.Logger
import app.screen.PendingIntentFlags
import app.core.scheduleExactAlarm
import com.velmerel.managers.SettingsManager
import com.velmerel.receivers.SparringReceiver
import java.util.Calendar
import java.util.Date

object WinbackReminder {

    private const val TAG = "WinbackReminder"

    fun isTrialPlan(plan: String?) = plan == "trial"

    fun scheduleIfTrial(context: Context, plan: String?) {
        if (!isTrialPlan(plan)) return
        // The stored time blocks a second schedule, so repeated calls do not push the alarm back
        // another day.
        if (SettingsManager.getWinbackReminderAt() != 0L) return // already scheduled

        val nextDay = tomorrowMillis(Calendar.getInstance())
        SettingsManager.setWinbackReminderAt(nextDay)
        scheduleAt(context, nextDay)
    }

    fun cancelWinback(context: Context) {
        // Returns early when nothing is stored, so the alarm is cancelled only when a time was
        // recorded.
        if (SettingsManager.getWinbackReminderAt() == 0L) return
        SettingsManager.setWinbackReminderAt(0L)
        getAlarmManager(context).cancel(buildPendingIntent(context))
        Logger.log(TAG, "Cancelled winback reminder")
    }

    fun rescheduleIfPending(context: Context) {
        val scheduledAt = SettingsManager.getWinbackReminderAt()
        // A stored 0 is also below the current time, so when nothing is pending, nothing is
        // scheduled.
        if (scheduledAt <= System.currentTimeMillis()) return
        scheduleAt(context, scheduledAt)
    }

    /**
     * Resets only the stored time, and any alarm already armed stays in place.
     */
    fun clearWinbackTime() {
        SettingsManager.setWinbackReminderAt(0L)
    }

    private fun scheduleAt(context: Context, triggerTime: Long) {
        val pendingIntent = buildPendingIntent(context)
        val alarmManager = getAlarmManager(context)
        alarmManager.cancel(pendingIntent)
        alarmManager.scheduleExactAlarm(triggerTime, pendingIntent, tag = TAG)
        Logger.log(TAG, "Scheduled winback reminder to ${DateUtils.formatDate(Date(triggerTime), "dd-MM-yyyy HH:mm")}")
    }

    private fun getAlarmManager(context: Context) =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun buildPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, SparringReceiver::class.java).apply {
            action = "com.velmerel.reminders.WINBACK_REMINDER_NOTIFICATION"
        }
        return PendingIntent.getBroadcast(
            context,
            2147483630,
            intent,
            PendingIntentFlags.compat(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    /**
     * Works on a clone so the caller's Calendar is unchanged; adding one day keeps the clock time
     * and rolls over month and year ends.
     */
    fun tomorrowMillis(now: Calendar): Long = now.clone().let {
        (it as Calendar).apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis
    }
}

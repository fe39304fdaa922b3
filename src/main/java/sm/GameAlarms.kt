package sm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.screen.Logger
import app.screen.PendingIntentFlags
import app.streak.StreakReminder
import java.util.Calendar

/**
 * The daily streak alarms, set beside the routine reminders (RemindersManager.rescheduleAll) while
 * the streak reminder is on: a daily, a night and a lost-streak check, each once a day. They go to
 * the streak receiver (com.velmerel.receivers.SparringReceiver, by its actions), which decides from
 * the stored streak whether a notification is due.
 */
object GameAlarms {
    private const val RECEIVER = "com.velmerel.receivers.SparringReceiver"

    private enum class StreakAlarm(val action: String, val requestCode: Int, val hour: Int, val minute: Int) {
        Daily("com.velmerel.reminders.DAILY_STREAKS_NOTIFICATION", 700_001, 19, 0),
        Night("com.velmerel.reminders.DAILY_NIGHT_STREAKS_NOTIFICATION", 700_002, 22, 0),
        Lost("com.velmerel.reminders.LOST_STREAKS_NOTIFICATION", 700_003, 12, 0)
    }

    fun schedule(context: Context) {
        cancel(context)
        if (!StreakReminder.isEnabled()) return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val now = System.currentTimeMillis()
        for (alarm in StreakAlarm.entries) {
            val first = nextTime(now, alarm.hour, alarm.minute)
            alarmManager.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                first,
                AlarmManager.INTERVAL_DAY,
                pendingIntent(context, alarm, PendingIntent.FLAG_UPDATE_CURRENT)!!
            )
            Logger.log("GameAlarms", "${alarm.name} streak alarm set from $first")
        }
    }

    fun cancel(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        for (alarm in StreakAlarm.entries) {
            val pendingIntent = pendingIntent(context, alarm, PendingIntent.FLAG_NO_CREATE) ?: continue
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        }
    }

    /** The next [hour]:[minute] after [now]: today's, or tomorrow's when today's has passed. */
    internal fun nextTime(now: Long, hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (calendar.timeInMillis <= now) calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar.timeInMillis
    }

    private fun pendingIntent(context: Context, alarm: StreakAlarm, flags: Int): PendingIntent? =
        PendingIntent.getBroadcast(
            context,
            alarm.requestCode,
            Intent(alarm.action).setClassName(context, RECEIVER),
            PendingIntentFlags.flags(flags)
        )
}

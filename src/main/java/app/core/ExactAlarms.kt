package app.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build
import app.screen.Logger
import com.velmerel.managers.ExactAlarmPermission

/**
 * Sets a wake-up alarm for [triggerAtMillis] that fires even in Doze: exact where the app may set
 * exact alarms (always below API 31; from API 31 on when the user allows it), otherwise inexact
 * (the system may deliver it a little later). [tag] names the alarm in the log.
 */
fun AlarmManager.scheduleExactAlarm(triggerAtMillis: Long, pendingIntent: PendingIntent, tag: String) {
    val exact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ExactAlarmPermission.canScheduleExact(this)
    try {
        if (exact) {
            setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        } else {
            setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
        Logger.log("ExactAlarms", "$tag alarm set for $triggerAtMillis (${if (exact) "exact" else "inexact"})")
    } catch (e: SecurityException) {
        // The exact-alarm permission was withdrawn between the check and the call.
        setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        Logger.log("ExactAlarms", "$tag alarm set for $triggerAtMillis (inexact, exact refused)")
    }
}

/*
 * Schedules an alarm at an exact time when the platform allows it. From Android 12 an exact alarm
 * needs permission, checked through ExactAlarmChecker; without it the alarm falls back to an
 * inexact one that still fires in idle mode.
 */
package app.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.os.Build
import app.screen.Logger
import com.velmerel.managers.ExactAlarmPermission as ExactAlarmChecker
import utils.DateUtils
import utils.toDate

internal fun AlarmManager.scheduleExactAlarm(
    triggerAtMillis: Long,
    operation: PendingIntent,
    type: Int = AlarmManager.RTC_WAKEUP,
    tag: String = "AlarmManager"
) {
    // Logs first, so the target time is recorded even when the alarm is only inexact.
    Logger.log(tag, "Scheduled to ${DateUtils.format(triggerAtMillis.toDate(), "dd-MM-yyyy HH:mm")}")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        if (ExactAlarmChecker.canScheduleExact(this)) {
            setExactAndAllowWhileIdle(type, triggerAtMillis, operation)
        } else {
            setAndAllowWhileIdle(type, triggerAtMillis, operation)
        }
    } else {
        setExactAndAllowWhileIdle(type, triggerAtMillis, operation)
    }
}

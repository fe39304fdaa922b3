package utils

import android.app.AlarmManager
import android.app.PendingIntent
import app.core.scheduleExactAlarm

/**
 * Sets [operation] to fire at [triggerAtMillis]: exactly where the platform lets the app, else
 * inexactly but also in idle mode (app.core.scheduleExactAlarm). [logger] tags the log line.
 */
fun AlarmManager.scheduleExact(
    triggerAtMillis: Long,
    operation: PendingIntent,
    type: Int = AlarmManager.RTC_WAKEUP,
    logger: String = "AlarmManager",
) = scheduleExactAlarm(triggerAtMillis, operation, type, logger)

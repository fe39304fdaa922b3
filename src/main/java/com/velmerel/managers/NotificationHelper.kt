package com.velmerel.managers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import app.core.ContextUtils

/**
 * The reminders' notification checks and scheduling as the screens and receivers call them:
 * scheduling goes through RemindersManager; the checks read the system's notification, exact
 * alarm and battery settings.
 */
object NotificationHelper {

    private const val KEY_NOTIFICATION_HELP_SHOWN = "notification_help_shown"

    /** The id quote reminders are posted under, so a new quote replaces the last one. */
    const val notificationId: Int = 1

    /** The id the try-practice notification is posted under. */
    fun channelId(): Int = 2

    fun areNotificationsEnabled(context: Context): Boolean = RemindersManager.notificationsEnabled(context)

    /** Notifications are on and, from Android 13, the app holds the permission to post them. */
    fun canNotify(context: Context): Boolean =
        areNotificationsEnabled(context) &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED)

    fun isIgnoringBatteryOptimizations(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    fun canScheduleExactAlarms(context: Context): Boolean = RemindersManager.canScheduleExactAlarms(context)

    /** Schedules every routine's reminders again (RemindersManager.rescheduleAll). */
    fun scheduleReminders(context: Context) = RemindersManager.rescheduleAll(context)

    fun scheduleAll(context: Context) = RemindersManager.rescheduleAll(context)

    fun cancelReminders(context: Context) = RemindersManager.cancelAll(context)

    /** Whether the onboarding already explained how to let notifications through. */
    fun isNotificationHelpShown(): Boolean =
        ContextUtils.getPreferences(SettingsManager.context).getBoolean(KEY_NOTIFICATION_HELP_SHOWN, false)

    fun setNotificationHelpShown(value: Boolean) {
        ContextUtils.getPreferences(SettingsManager.context).edit { putBoolean(KEY_NOTIFICATION_HELP_SHOWN, value) }
    }

    fun wasNotificationsDialogShown(): Boolean = isNotificationHelpShown()

    fun setNotificationsDialogShown(value: Boolean) = setNotificationHelpShown(value)
}

package com.velmerel.receivers

import androidx.core.app.NotificationManagerCompat
import app.screen.Logger
import com.velmerel.Quotes
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import permissions.NotificationPermissions
import reminder.TryPracticeNotification

/**
 * The try-practice reminder: given once, to a user who has not opened the practice yet (no visit
 * of the games screen is stored). It is marked as given before the check, so it is not scheduled
 * again even when nothing is posted.
 */
internal suspend fun tryPracticeNotification() {
    val context = Quotes.getContext()
    SettingsManager.setTryPracticeNotificationViewed(true)
    if (SettingsManager.getLastGamesActivityVisitDate() != null) {
        Logger.d("SparringReceiver", "Try practice skipped: the practice was already opened")
        return
    }
    val notificationManager = NotificationManagerCompat.from(context)
    val notification = TryPracticeNotification().buildNotification(context, notificationManager)
    if (NotificationPermissions.canNotify(context)) {
        Analytics.logEvent("App Notifications - Showed", "type" to "TryPractice")
        notificationManager.notify(NotificationPermissions.nextId(), notification)
    }
}

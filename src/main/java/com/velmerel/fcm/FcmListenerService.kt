/*
 * Handles Firebase Cloud Messaging callbacks. An incoming message becomes a reminder notification,
 * which is posted, with an analytics event logged, only when notification permission is held. A
 * new push token is stored in settings before topic subscriptions are synced.
 */
package com.velmerel.fcm

import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.FirebaseTopicManager
import com.velmerel.managers.SettingsManager
import permissions.NotificationPermissions
import reminder.ReminderNotification

class FcmListenerService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val notificationManager = NotificationManagerCompat.from(this)
        val type = "Remote"
        // The notification is built from the message even when permission is missing; only posting
        // depends on the check below.
        val notification = ReminderNotification(remoteMessage).build(this, notificationManager)
        if (NotificationPermissions.hasPermission(this)) {
            if (type.isNotEmpty()) {
                AnalyticsManager.trackEvent("App Notifications - Showed", "type" to type)
            }
            notificationManager.notify(NotificationPermissions.getNotificationId(), notification)
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        SettingsManager.pushToken = newToken
        FirebaseTopicManager.syncTopics()
    }

    companion object

}

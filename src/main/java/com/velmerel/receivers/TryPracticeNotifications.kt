package com.velmerel.receivers

import app.quotes.TryPracticeReminder

/**
 * The try-practice reminder: posted once, to a user who has not finished a game yet
 * (TryPracticeReminder.postNotificationIfNeeded).
 */
internal suspend fun tryPracticeNotification() {
    TryPracticeReminder().postNotificationIfNeeded()
}

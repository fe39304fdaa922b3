package com.velmerel.onboarding.worker

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.velmerel.managers.SettingsManager
import com.velmerel.view.onboarding.OnboardingSplashActivity
import com.velmerel.vocabulary.R
import notifications.NotificationChannels
import java.util.concurrent.TimeUnit

/**
 * The reminder to finish the onboarding: each onboarding screen re-arms it while the user acts
 * there ([schedule] replaces the pending one), so it fires only after the user left the onboarding
 * idle for [DELAY_MINUTES]. It shows nothing once the onboarding is completed; its tap opens the
 * splash with the nudge extra.
 */
class OnboardingNudgeWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : Worker(context, workerParameters) {

    @SuppressLint("MissingPermission")
    override fun doWork(): Result {
        if (isOnboardingOver()) return Result.success()
        val manager = NotificationManagerCompat.from(applicationContext)
        if (!manager.areNotificationsEnabled()) return Result.success()
        val channel = NotificationChannels.createChannel(NotificationChannels.defaultChannelId(), manager)
        val open = Intent(applicationContext, OnboardingSplashActivity::class.java)
            .putExtra(EXTRA_RETURN_NUDGE, true)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, NOTIFICATION_ID, open,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(applicationContext, channel.id)
            .setSmallIcon(R.drawable.ic_notification_status_bar)
            .setContentTitle(applicationContext.getString(R.string.app_name))
            .setContentText(applicationContext.getString(R.string.onboarding_nudge_message))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        manager.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        const val EXTRA_RETURN_NUDGE = "com.velmerel.extra.ONBOARDING_RETURN_NUDGE"
        const val WORK_NAME = "onboarding_nudge"
        const val DELAY_MINUTES = 60L
        private const val NOTIFICATION_ID = 7301

        /** The first run is over (a chain's last step or the JSON onboarding ended it). */
        fun isOnboardingOver(): Boolean = SettingsManager.isOnboardingCompleted || !SettingsManager.isFirstTimeApp()

        /** Arms the reminder anew, replacing the one pending. */
        fun schedule(context: Context) {
            if (isOnboardingOver()) return
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(OnboardingNudgeWorker::class.java)
                    .setInitialDelay(DELAY_MINUTES, TimeUnit.MINUTES)
                    .build(),
            )
        }
    }
}

package com.velmerel.view.premium.whitelist

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.screen.Logger
import com.velmerel.managers.SettingsManager

/**
 * Enqueued by WorkersLifecycle when a session starts: checks the stored whitelist period. The time
 * of the check is stored; a period whose end has passed is cleared, which refreshes the premium
 * state. It never starts or extends a period.
 */
class PremiumWhitelistCheckWorker(
    context: Context,
    workerParameters: WorkerParameters,
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        val now = System.currentTimeMillis()
        SettingsManager.setDateWhitelistCheck(now)
        val end = SettingsManager.getDateWhitelistEnd()
        if (end in 1L..now) {
            Logger.debug("PremiumWhitelistCheckWorker", "Whitelist period ended, clearing it")
            SettingsManager.setDateWhitelistStart(0L)
            SettingsManager.setDateWhitelistEnd(0L)
        }
        return Result.success()
    }
}

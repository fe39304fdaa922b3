/*
 * Runs an automatic backup as a WorkManager coroutine job once at least seven days have passed
 * since the last one. doWork checks login, then the auto-backup setting, then whether a backup is
 * due, and only then calls AutoBackupManager.performBackup. Each failed check and a Failure result
 * return Result.failure(), and only Success returns Result.success().
 */
package com.velmerel.backup

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velmerel.backup.AutoBackupManager.AutoBackupResult
import java.util.Date
import app.uuid.AccountManager as UserManager
import utils.DateUtils
import app.screen.Logger

class BackupSyncWorker(
    context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    /**
     * With no recorded date this returns true; otherwise a daysBetween result of 6 returns false
     * and 7 returns true.
     */
    private fun isBackupDue(lastBackupDate: Date?): Boolean {
        val currentDate = Date()
        Logger.log("BackupSyncWorker", "Days since last backup -> ${lastBackupDate?.let {
            DateUtils.daysBetween(
                lastDate = it,
                newDate = currentDate
            )
        }}")
        lastBackupDate?.let {
            return DateUtils.daysBetween(
                lastDate = it,
                newDate = currentDate) >= 7
        } ?: run {
            return true
        }
    }

    override suspend fun doWork(): Result {
        if (!UserManager.isLoggedIn()){
            Logger.log("BackupSyncWorker", "Cannot perform backup, user not logged in")
            return Result.failure()
        }
        if (!AutoBackupManager.isAutoBackupEnabled()) {
            Logger.log("BackupSyncWorker", "Cannot perform backup, autoBackup is disabled")
            return Result.failure()
        }
        val lastBackupDate = AutoBackupManager.lastBackupDate()
        // A backup that is not yet due is also reported as failure, not success.
        if (!isBackupDue(lastBackupDate)) {
            Logger.log("BackupSyncWorker", "Cannot perform backup, days since last backup not reached")
            return Result.failure()
        }
        val result = AutoBackupManager.performBackup()
        return when(result) {
            is AutoBackupResult.Failure -> {
                Logger.log("BackupSyncWorker", "Cannot perform backup, error while performing it")
                Result.failure()
            }
            is AutoBackupResult.Success -> {
                Logger.log("BackupSyncWorker", "AutoBackup Success")
                Result.success()
            }
        }
    }
}

package com.velmerel.backup

import app.core.ContextUtils
import app.uuid.AccountManager
import com.velmerel.Quotes
import com.velmerel.managers.Analytics
import java.util.Date

/**
 * The weekly auto-backup that BackupSyncWorker runs: the switch is the account screen's
 * auto-backup setting (the same key the account screen writes), the date is the last backup that
 * went through. The backup itself goes to the account's backend, which is not part of this build:
 * a run fails and says so, and the last backup date stays as it is.
 */
object AutoBackupManager {

    sealed class AutoBackupResult {
        data object Success : AutoBackupResult()
        data class Failure(val reason: String) : AutoBackupResult()
    }

    private const val KEY_AUTO_BACKUP = "account_auto_backup_enabled"
    private const val KEY_LAST_BACKUP = "account_last_backup_date"
    const val SERVICE_UNAVAILABLE = "The account service is not available in this build"

    private fun preferences() = ContextUtils.getPreferences(Quotes.getContext())

    fun isAutoBackupEnabled(): Boolean = preferences().getBoolean(KEY_AUTO_BACKUP, false)

    /** The date of the last backup that went through, null when there was none. */
    fun lastBackupDate(): Date? =
        preferences().getLong(KEY_LAST_BACKUP, 0L).takeIf { it > 0L }?.let { Date(it) }

    suspend fun performBackup(): AutoBackupResult {
        if (!AccountManager.isLoggedIn()) return AutoBackupResult.Failure("Not signed in")
        Analytics.logErrorEvent(
            name = "Auto Backup - Failed",
            params = mapOf("Message" to SERVICE_UNAVAILABLE)
        )
        return AutoBackupResult.Failure(SERVICE_UNAVAILABLE)
    }
}

/*
 * Holds immutable account and backup screen state. The auto-backup default is read from
 * BackupSettings each time an instance is built without it.
 */
package login

import app.feed.ProgressState
import com.velmerel.backup.BackupSettings
import java.util.Date
import provider.BackupProvider

data class AccountState(
    val isAutoBackupEnabled: Boolean = BackupSettings.isAutoBackupEnabled(),
    val provider: BackupProvider? = null,
    val backupProgress: ProgressState = ProgressState(false),
    val restoreProgress: ProgressState = ProgressState(false),
    val showProgress: Boolean = false,
    val lastBackupDate: Date? = null,
    val close: Boolean = false
)

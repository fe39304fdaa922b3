package account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.ContextUtils
import app.uuid.AccountManager
import auth.AuthState
import com.velmerel.ContentDatabaseProvider
import com.velmerel.Quotes
import com.velmerel.backup.AutoBackupManager
import com.velmerel.backup.AutoBackupManager.AutoBackupResult
import com.velmerel.backup.AutoBackupManager.SERVICE_UNAVAILABLE
import com.velmerel.managers.Analytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import remote.SyncBackend

/**
 * What the account screens show: the signed-in account (its user id and login state, as
 * AccountManager keeps them), the auto-backup switch, and the last [message] an action left
 * (a refusal or a failure), null when there is none.
 */
data class AccountScreenState(
    val userId: Long? = null,
    val loginState: AuthState = AuthState.NEVER_LOGGED,
    val isAutoBackupEnabled: Boolean = false,
    val message: String? = null,
) {
    /** Nobody is signed in (any more): the account screens close. */
    fun isSignedOut(): Boolean = loginState != AuthState.LOGGED_ACTIVE || userId == null
}

/**
 * The account screen's state holder (with backup): it reads the account from AccountManager and
 * the auto-backup switch from the app's settings store. Signing out clears the saved session;
 * deleting the account goes to the account backend (remote.SyncBackend), as do backup and
 * restore (AutoBackupManager); each says when it went through or why it failed.
 */
open class ThemeEventsKt : ViewModel() {

    private val mutableState = MutableStateFlow(readState())

    fun stateFlow(): StateFlow<AccountScreenState> = mutableState

    private fun preferences() = ContextUtils.getPreferences(Quotes.getContext())

    private fun readState(message: String? = null) = AccountScreenState(
        userId = AccountManager.getUserId(),
        loginState = AccountManager.getLoginState(),
        isAutoBackupEnabled = preferences().getBoolean(KEY_AUTO_BACKUP, false),
        message = message,
    )

    fun onAutoBackupChanged(enabled: Boolean) {
        preferences().edit().putBoolean(KEY_AUTO_BACKUP, enabled).apply()
        Analytics.logEvent("Account Screen - Auto Backup Changed", "Enabled" to enabled)
        mutableState.update { it.copy(isAutoBackupEnabled = enabled) }
    }

    fun onBackup() {
        Analytics.logEvent("Account Screen - Backup Tapped")
        viewModelScope.launch { report("Backup", AutoBackupManager.performBackup(), BACKUP_DONE) }
    }

    fun onRestore() {
        Analytics.logEvent("Account Screen - Restore Tapped")
        viewModelScope.launch { report("Restore", AutoBackupManager.restoreBackup(), RESTORE_DONE) }
    }

    private fun report(action: String, result: AutoBackupResult, done: String) = when (result) {
        is AutoBackupResult.Success -> mutableState.value = readState(message = done)
        is AutoBackupResult.Failure -> refuse(action, result.reason)
    }

    /**
     * Deletes the account on the account backend (its rows go with it); then the session and the
     * account data synced to this device are cleared and the screen sees a signed-out state. A
     * failure leaves everything as it is and says why.
     */
    fun deleteAccount() {
        Analytics.logEvent("Account Screen - Delete Account Tapped")
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    SyncBackend.call("account", "POST", "rest/v1/rpc/delete_account", "{}")
                    ContentDatabaseProvider.getSupabaseDatabase().clearAllTables()
                }
                AccountManager.signOut()
                mutableState.value = readState()
            } catch (error: IOException) {
                refuse("Delete Account", error.message ?: SERVICE_UNAVAILABLE)
            }
        }
    }

    /** Ends the session on this device; the screen sees a signed-out state and closes. */
    fun onLogout() {
        Analytics.logEvent("Account Screen - Log Out Tapped")
        AccountManager.signOut()
        mutableState.value = readState()
    }

    /** The account service did not do [action]: it fails and says why ([message]). */
    private fun refuse(action: String, message: String = SERVICE_UNAVAILABLE) {
        Analytics.logErrorEvent(
            name = "Account Screen - Action Failed",
            params = mapOf("Action" to action, "Message" to message)
        )
        mutableState.value = readState(message = message)
    }

    companion object {
        private const val KEY_AUTO_BACKUP = "account_auto_backup_enabled"
        private const val BACKUP_DONE = "Backup saved"
        private const val RESTORE_DONE = "Backup restored"
    }
}

/**
 * The state holder of the account screen for accounts kept in the sync backend: the same account
 * state and actions, without backup and restore (that screen offers neither).
 */
class ThemeEventMapper : ThemeEventsKt()

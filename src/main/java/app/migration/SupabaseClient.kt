package app.migration

import android.content.Context
import app.core.ContextUtils
import app.uuid.AccountManager
import auth.AuthState
import com.velmerel.Quotes
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.remoteconfig.RemoteConfig
import com.velmerel.remoteconfig.RemoteSwitch
import session.SessionManager

/**
 * The account sync client as the app sees it: whether account sync is switched on (Remote Config,
 * off by the in-app default), whether a signed-in account is syncing, the account's user id and
 * the time of the last finished sync, kept in the settings store.
 */
object SupabaseClient {

    private const val KEY_LAST_SYNC_TIME = "supabase_last_sync_time"
    private const val KEY_ONBOARDING_ACTIVE = "supabase_onboarding_active"

    private fun preferences() = ContextUtils.getPreferences(Quotes.getContext())

    /** The client the registry keeps (this object). */
    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context): SupabaseClient = this

    /**
     * Account sync is switched on for this app: the Remote Config switch, else the app setting of
     * that name, reads "true".
     */
    val isEnabled: Boolean
        get() = RemoteConfig.isEnabled(SyncSwitch.AccountSync) ||
            (RemoteConfigManager.findValue(SyncSwitch.AccountSync.key) == null &&
                preferences().getString(SyncSwitch.AccountSync.key, null)?.trim() == "true")

    /**
     * Settles the stored sign-in before it is read: an active sign-in without a saved session
     * counts as signed out.
     */
    fun initialize() {
        if (AccountManager.getLoginState() == AuthState.LOGGED_ACTIVE && !AccountManager.hasSavedCredentials()) {
            AccountManager.setLoginState(AuthState.LOGGED_OUT)
        }
    }

    /** Sync is on and an account is signed in. */
    fun isActive(): Boolean = isEnabled && AccountManager.isSignedIn()

    /** The signed-in account's user id while sync is active; null otherwise. */
    fun currentUserId(): Long? = if (isActive()) SessionManager.currentUserId() else null

    fun userAppId(): Long? = currentUserId()

    /** Epoch millis of the last finished sync; 0 before the first. */
    fun lastSyncTime(): Long = preferences().getLong(KEY_LAST_SYNC_TIME, 0L)

    fun setLastSyncTime(value: Long) {
        preferences().edit().putLong(KEY_LAST_SYNC_TIME, value).apply()
    }

    /** Marks that the onboarding flow is running on this install. */
    fun setOnboardingActive(value: Boolean) {
        preferences().edit().putBoolean(KEY_ONBOARDING_ACTIVE, value).apply()
    }

    private enum class SyncSwitch(override val key: String, override val defaultEnabled: Boolean) : RemoteSwitch {
        AccountSync("supabase_sync_enabled", false),
    }
}

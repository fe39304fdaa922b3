package app.uuid

import app.core.ContextUtils
import auth.AuthState
import com.velmerel.Quotes
import java.util.UUID

/**
 * The account sign-in: its state, the pending and finished login flags and the saved session's
 * user id, all kept in the app's settings store. Content syncs with the account only while the
 * state is LOGGED_ACTIVE and a session is saved.
 */
object AccountManager {

    private const val KEY_LOGIN_STATE = "account_login_state"
    private const val KEY_LOGIN_PENDING = "account_login_pending"
    private const val KEY_SESSION_USER_ID = "account_session_user_id"
    private const val KEY_ACCESS_TOKEN = "account_access_token"

    /** The same object, for callers that reach it through an instance. */
    val instance: AccountManager
        get() = this

    private fun preferences() = ContextUtils.getPreferences(Quotes.getContext())

    /** A new random id (for keys and records created on this device). */
    fun newUuid(): String = UUID.randomUUID().toString()

    fun getLoginState(): AuthState {
        val stored = preferences().getString(KEY_LOGIN_STATE, null)
        return AuthState.entries.firstOrNull { it.name == stored } ?: AuthState.NEVER_LOGGED
    }

    fun setLoginState(state: AuthState) {
        preferences().edit().putString(KEY_LOGIN_STATE, state.name).apply()
    }

    /** The account user id of the session the sign-in saved; null while no session is saved. */
    fun getUserId(): Long? =
        preferences().getLong(KEY_SESSION_USER_ID, 0L).takeIf { it > 0L }

    /** The access token of the saved session, which signs the account backend's requests. */
    fun getAccessToken(): String? = preferences().getString(KEY_ACCESS_TOKEN, null)

    /** Saves the session that the account backend gave a sign-in. */
    fun saveCredentials(userId: Long, accessToken: String) {
        preferences().edit().putLong(KEY_SESSION_USER_ID, userId).putString(KEY_ACCESS_TOKEN, accessToken).commit()
    }

    fun hasSavedCredentials(): Boolean = getUserId() != null

    /** Signed in with a saved session. */
    fun isSignedIn(): Boolean = getLoginState() == AuthState.LOGGED_ACTIVE && hasSavedCredentials()

    fun isLoggedIn(): Boolean = isSignedIn()

    /** The user's content goes to the account's remote store only while signed in. */
    fun isRemoteSyncEnabled(): Boolean = isSignedIn()

    /** A login was started (e.g. from a deep link or a sync prompt) and has not finished yet. */
    fun isLoginRequired(): Boolean = preferences().getBoolean(KEY_LOGIN_PENDING, false)

    fun setLoginPending(value: Boolean) {
        preferences().edit().putBoolean(KEY_LOGIN_PENDING, value).apply()
    }

    fun clearPendingLogin() {
        preferences().edit().remove(KEY_LOGIN_PENDING).apply()
    }

    /**
     * Ends the saved session on this device: the user id and token go, and the state becomes
     * LOGGED_OUT.
     */
    fun signOut() {
        preferences().edit()
            .remove(KEY_SESSION_USER_ID)
            .remove(KEY_ACCESS_TOKEN)
            .remove(KEY_LOGIN_PENDING)
            .putString(KEY_LOGIN_STATE, AuthState.LOGGED_OUT.name)
            .apply()
    }

    // Members the login screen uses (LoginActivity.completeLogin).

    private const val KEY_LOGIN_SUCCESSFUL = "account_login_successful"

    /** Records whether the last sign-in on this device finished. */
    fun setLoginSuccessful(value: Boolean) {
        preferences().edit().putBoolean(KEY_LOGIN_SUCCESSFUL, value).apply()
    }

    /**
     * Writes the session state now (login state, user id, finished flag) instead of in the
     * background, so the sync work scheduled right after the sign-in reads it.
     */
    fun saveSession() {
        val preferences = preferences()
        val editor = preferences.edit()
            .putString(KEY_LOGIN_STATE, getLoginState().name)
            .putBoolean(KEY_LOGIN_SUCCESSFUL, preferences.getBoolean(KEY_LOGIN_SUCCESSFUL, false))
        val userId = getUserId()
        if (userId != null) editor.putLong(KEY_SESSION_USER_ID, userId) else editor.remove(KEY_SESSION_USER_ID)
        editor.commit()
    }
}

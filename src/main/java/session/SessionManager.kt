package session

import android.content.Context
import app.uuid.AccountManager
import auth.AuthState
import app.migration.SupabaseClient

/**
 * The account session as the sync code reads it: its state and user id are the ones
 * AccountManager keeps in the settings store.
 */
object SessionManager {

    /** The one session manager (the registry keeps it under its type). */
    @Suppress("UNUSED_PARAMETER")
    fun getInstance(context: Context): SessionManager = this

    fun sessionState(): AuthState = AccountManager.getLoginState()

    /** The signed-in account's user id; null when nobody is signed in. */
    fun currentUserId(): Long? = if (AccountManager.isSignedIn()) AccountManager.getUserId() else null

    // Members the login screen uses after a sign-in (LoginActivity.completeLogin).

    /**
     * A first sign-in with no account data saved before: the account starts from what this device
     * holds, so the sync after it only sends the queued changes (the last sync time starts now)
     * instead of replacing local data with the new account's empty tables.
     */
    fun handleNeverLoggedIn() {
        SupabaseClient.setLastSyncTime(System.currentTimeMillis())
    }

    /**
     * A sign-in to an account that already holds data: the saved session is taken up again and
     * the next sync downloads the account's data in full (the last sync time is cleared).
     */
    fun restoreSession() {
        SupabaseClient.setLastSyncTime(0L)
    }
}

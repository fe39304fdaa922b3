package session

import android.content.Context
import app.uuid.AccountManager
import auth.AuthState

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
}

package account

import app.uuid.AccountManager

/** Which kind of account the user is signed in with. */
object SimpleAccountRepository {
    /**
     * True when the sign-in saved a session of the app's own (Supabase) account, whose screen is
     * the Supabase account screen; false for other sign-ins and while nobody is signed in.
     */
    fun isSupabaseAccount(): Boolean = AccountManager.hasSavedCredentials()
}

package data

import app.uuid.AccountManager

/** Whether the user is signed in to an account (AccountManager's session). */
object UserSession {
    val isSignedIn: Boolean
        get() = AccountManager.isSignedIn()
}

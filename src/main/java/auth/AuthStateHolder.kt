package auth

import app.uuid.AccountManager

/** The account's sign-in state as the app lifecycle reads it (AccountManager's stored state). */
object AuthStateHolder {
    val authState: AuthState
        get() = AccountManager.getLoginState()
}

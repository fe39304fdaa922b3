package app.uuid

import android.content.Context
import android.content.Intent
import app.screen.Logger

/**
 * Social sign-in against the account backend. The backend's auth service can't be reached in this
 * build, so this client refuses every sign-in: a callback never completes a login (see the README).
 */
class SocialAuthClient {

    /**
     * Handles the Apple sign-in callback that came back in [intent]. A callback that reports an
     * error, or one for an existing account ([requiresExistingAccount]) when this device has none
     * saved, fails as the backend would; any other callback is refused. Returns whether the sign-in
     * completed.
     */
    suspend fun handleAppleCallback(intent: Intent, requiresExistingAccount: Boolean): Boolean {
        val callback = intent.data
        val error = callback?.getQueryParameter("error") ?: callback?.getQueryParameter("error_description")
        if (error != null) {
            Logger.info(TAG, "Apple sign-in callback returned an error: $error")
            return false
        }
        if (requiresExistingAccount && !AccountManager.hasSavedCredentials()) {
            throw NoExistingAccountException()
        }
        Logger.info(TAG, "Apple sign-in refused: no account backend in this build")
        return false
    }

    /**
     * Starts an Apple sign-in from [context]. There is no account backend to sign in with here,
     * so this refuses with an exception saying so.
     */
    fun startAppleSignIn(context: Context) {
        Logger.info(TAG, "Apple sign-in refused for ${context.packageName}: no account backend in this build")
        throw IllegalStateException("Sign-in is not available in this build")
    }

    private companion object {
        const val TAG = "SocialAuthClient"
    }
}

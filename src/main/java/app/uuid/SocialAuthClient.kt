package app.uuid

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.screen.Logger
import com.velmerel.view.menu.settings.login.LoginActivity
import com.velmerel.vocabulary.R
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import remote.SyncBackend
import standin.signin.AppleSignInSheet

/**
 * Social sign-in against the account backend: the provider's sign-in page hands back an ID token
 * in the login screen's callback, and the backend's auth service (`{supabase_url}/auth/v1/token`)
 * exchanges it for the account's session, which is saved on this device. Apple's page can't be had
 * here: its stand-in (standin.signin.AppleSignInSheet) signs in the device's local account.
 */
class SocialAuthClient {

    /**
     * Handles the Apple sign-in callback that came back in [intent]. A callback that reports an
     * error, or one for an existing account ([requiresExistingAccount]) when this device has none
     * saved, fails as the backend would; otherwise the callback's ID token is signed in and its
     * session saved. Returns whether the sign-in completed.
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
        val idToken = callback?.getQueryParameter("id_token") ?: run {
            Logger.info(TAG, "Apple sign-in callback carried no ID token")
            return false
        }
        val session = withContext(Dispatchers.IO) {
            val request = JSONObject().put("provider", "apple").put("id_token", idToken)
            JSONObject(SyncBackend.call("auth", "POST", "auth/v1/token?grant_type=id_token", request.toString()))
        }
        val accessToken = session.optString("access_token").takeIf { it.isNotEmpty() }
            ?: throw IOException("The account backend answered no session")
        AccountManager.saveCredentials(session.getLong("user_app_id"), accessToken)
        return true
    }

    /** Opens Apple's sign-in for [context]; it comes back to the login screen with its callback. */
    fun startAppleSignIn(context: Context) {
        val callback = Intent(context, LoginActivity::class.java)
            .setData(Uri.parse("${context.getString(R.string.deeplink_scheme)}://login-callback"))
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        AppleSignInSheet.open(context, callback)
    }

    private companion object {
        const val TAG = "SocialAuthClient"
    }
}

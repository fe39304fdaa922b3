/*
 * Exchanges a stored sign-in ID token for a backend session, sets up the user, and then clears
 * both stored provider tokens. signInAndSetupUser acts only when a Google token is present: it
 * authenticates it, signs in with the resulting ID and access tokens, and calls setupUser.
 * catchAuthFailure wraps a flow's values in Result and turns any upstream error into a logged,
 * analytics-reported Result.failure. Both methods read the AuthManager tokens, so the reported
 * provider depends on whether those tokens are still stored.
 */
package login

import auth.AuthManager
import auth.Env
import auth.GoogleAuthenticator
import auth.SupabaseAuthHelper
import auth.SupabaseClient
import auth.SupabaseConfig
import client.CodecFactory
import client.HttpClientEngine
import client.SessionStorage
import com.velmerel.managers.Analytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import app.screen.Logger as Logger2
import auth.AuthProvider
import java.util.concurrent.CancellationException

internal object SignInHelper {
    /**
     * Google wins when both tokens are stored, and once the tokens are cleared this returns
     * "unknown".
     */
    private fun detectProvider(): String =
        when {
            AuthManager.googleIdToken() != null -> "google"
            AuthManager.appleIdToken() != null -> "apple"
            else -> "unknown"
        }

    /**
     * The method returns normally only after setup finishes or when no Google token is stored;
     * isContinue decides whether a cancellation also signs the user out.
     */
    suspend fun signInAndSetupUser(isContinue: Boolean) {
        try {
            val googleAuthenticator = GoogleAuthenticator()
            if (AuthManager.googleIdToken() != null) {
                // The fallback throws if the token reads as null here despite the check just
                // above.
                val googleToken = AuthManager.googleIdToken() ?: throw Exception("Google ID token not found")
                val credential = googleAuthenticator.authenticate(googleToken, "")
    
                val supabaseClient = SupabaseClient(
                    SupabaseConfig.url(),
                    SupabaseConfig.apiKey(),
                    SupabaseConfig.clientId(),
                    SessionStorage(),
                    HttpClientEngine(),
                    CodecFactory()
                )
    
                SupabaseAuthHelper.signInWithIdToken(
                    credential.idToken(),
                    credential.accessToken()
                )
    
                supabaseClient.setupUser(credential, AuthProvider.Google, isContinue)
            }
    
            // Both tokens are cleared on every pass that reaches this point, even when no Google
            // token was stored, so a later error report names the provider "unknown".
            AuthManager.setGoogleIdToken(null)
            AuthManager.setAppleIdToken(null)
        } catch (e: CancellationException) {
            if (isContinue) AuthManager.signOut()
            throw e
        } catch (e: Exception) {
            Logger2.logException(e, mapOf("context" to "setupSupabaseUser"))
            throw e
        }
    }

    private fun buildErrorTitle(provider: String): String =
        if (provider == "apple") "Apple Sign-In Error" else "Google Sign-In Error"

    // Wraps each value in a Result; a failure upstream is reported and emitted as Result.failure.
    fun catchAuthFailure(flow: Flow<Any?>, isContinue: Boolean): Flow<Result<Any?>> =
        flow
            .map { value ->
                if (value is Failure && isContinue && value.isCancelledFailure()) {
                    // With isContinue true, a cancelled Failure becomes SkipAuth. With isContinue
                    // false, the same value passes through as a successful Result.
                    FirstOpenState.SkipAuth
                } else {
                    value
                }
            }
            .map { value -> Result.success(value) }
            .catch { error ->
                val envName = Env.name()
                Logger2.log(envName, "Continue Authentication failure -> ${error.message}")
                val provider = SignInHelper.detectProvider()
                Analytics.logEvent(
                    SignInHelper.buildErrorTitle(provider),
                    mapOf(
                        "Error" to "ContinueAuthFailure (${error.javaClass.simpleName})",
                        "Message" to error.message,
                        "Provider" to provider,
                    )
                )
                if (isContinue) AuthManager.signOut()
                emit(Result.failure(error))
            }
}

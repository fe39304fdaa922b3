/*
 * Handles the login screen and the Apple sign-in callbacks that arrive as intent data. onCreate
 * and onNewIntent pass callback URIs to handleIntentData, which runs the callback in a coroutine
 * kept in loginJob; on success it hands off to completeLogin, which sets up the session on the IO
 * dispatcher and then records the login. requiresExistingAccount and appleCallbackHandled are
 * saved in the instance bundle, so a recreated activity does not process a callback it already
 * consumed. The Compose screen shares appleLoginInProgress and errorState with this code and can
 * call awaitLoginJob to cancel a running callback.
 */
package com.velmerel.view.menu.settings.login

import app.uuid.AccountManager
import auth.AuthState as ProgressStateSupplier
import session.SessionManager
import app.uuid.SocialAuthClient
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope
import auth.AuthProvider
import app.screen.BaseActivity
import com.velmerel.managers.Analytics
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.supabase.worker.SyncPendingOperationsWorker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import screens.LoginScreen
import app.icons.SnackbarComposeHost
import app.core.getPrivacyPolicyUrl
import util.reportException
import app.core.getTermsAndConditionsUrl

class LoginActivity : BaseActivity() {

    /**
     * True when this login must use an account that already exists; it is passed to the Apple
     * callback handler and to LoginScreen.
     */
    private var requiresExistingAccount: Boolean = false
    /**
     * Set once a callback attempt has finished or been abandoned; onCreate checks it so a restored
     * activity skips the callback again.
     */
    private var appleCallbackHandled: Boolean = false

    /**
     * Holds the job from the most recent handleIntentData call, so awaitLoginJob can cancel it.
     */
    private var loginJob: Job? = null
    /**
     * Observed by LoginScreen and set to true only after a successful Apple login has been
     * completed.
     */
    private val appleLoginInProgress = mutableStateOf(false)
    private val errorState = mutableStateOf<Exception?>(null)

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val initialIntent = intent
        // Any data URI on the launching intent is treated as an Apple callback.
        val containsCallback = initialIntent?.data != null || initialIntent?.dataString != null

        // A saved value wins over the intent; on first launch the flag is true if the extra asks
        // for it, or if a callback arrived while AccountManager reports that login is required.
        requiresExistingAccount = if (savedInstanceState != null) {
            savedInstanceState.getBoolean("state_requires_existing_account")
        } else {
            initialIntent.getBooleanExtra("extra_requires_existing_account", false) ||
                (containsCallback && AccountManager.isLoginRequired())
        }

        appleCallbackHandled = savedInstanceState?.getBoolean("state_apple_callback_handled") ?: false

        if (containsCallback && !appleCallbackHandled) {
            handleIntentData(initialIntent)
        }

        setContent { buildContent() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent see this callback rather than
        // the launch intent.
        setIntent(intent)
        handleIntentData(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("state_requires_existing_account", requiresExistingAccount)
        outState.putBoolean("state_apple_callback_handled", appleCallbackHandled)
    }

    private fun handleIntentData(sourceIntent: Intent) {
        // Without any data there is nothing to handle, and no job is launched.
        val callbackData = sourceIntent.data?.toString() ?: sourceIntent.dataString ?: return

        // Computed once and captured, so the whole coroutine uses the same value.
        val requiresExisting = requiresExistingAccount || AccountManager.isLoginRequired()

        // Cleared before launching, so the flag only becomes true when this attempt ends.
        appleCallbackHandled = false
        loginJob = lifecycleScope.launch {
            try {
                val success = try {
                    SocialAuthClient().handleAppleCallback(sourceIntent, requiresExisting)
                } catch (cancellation: CancellationException) {
                    // Rethrown so that cancellation reaches the outer handler instead of being
                    // shown as an error.
                    throw cancellation
                } catch (error: Exception) {
                    errorState.value = error
                    // The error is shown through errorState; the outer finally block still runs.
                    return@launch
                }

                if (success) {
                    completeLogin(AuthProvider.Apple)
                } else {
                    Analytics.logErrorEvent(
                        name = "Apple Sign-In Error",
                        params = mapOf(
                            "Error" to "AppleLoginIntentFailure",
                            "Message" to "Apple login intent processing failed"
                        )
                    )
                }
            } catch (cancellation: CancellationException) {
                // Pending-login state is cleared only when the activity is going away and an
                // existing account was required.
                if (requiresExisting && isFinishing) {
                    AccountManager.clearPendingLogin()
                }
                throw cancellation
            } catch (error: Exception) {
                reportException(error, mapOf("context" to "handleAppleLoginIntent"))
                Analytics.logErrorEvent(
                    name = "Apple Sign-In Error",
                    params = mapOf(
                        "Error" to "AppleIntentException (" + error.javaClass.simpleName + ")",
                        "Message" to error.message
                    )
                )
            } finally {
                // Only mark the callback as consumed while the scope is still alive
                if (isActive) {
                    appleCallbackHandled = true
                    if (requiresExisting) {
                        // The pending flag is reset only for flows that need an existing account.
                        AccountManager.setLoginPending(false)
                    }
                }
            }
        }
    }

    @Composable
    private fun buildContent() {
        SnackbarComposeHost {
            LoginScreen(
                onBackClick = { navigateBack() },
                onTermsClick = { openTerms() },
                onPrivacyClick = { openPrivacy() },
                appleLoginInProgress = appleLoginInProgress,
                requiresExistingAccount = requiresExistingAccount,
                errorState = errorState,
                awaitLoginJob = { awaitLoginJob() }
            )
        }
    }

    private fun navigateBack() {
        finishActivityWithTransition(this)
    }

    private fun openTerms() {
        QuoteNotificationIntents.openUrl(this, getTermsAndConditionsUrl())
    }

    private fun openPrivacy() {
        QuoteNotificationIntents.openUrl(this, getPrivacyPolicyUrl())
    }

    private suspend fun awaitLoginJob() {
        // Marked as consumed first, so a recreation during cancellation does not replay the
        // callback; cancelAndJoin then waits for the job's finally block before the pending flag
        // is cleared.
        appleCallbackHandled = true
        loginJob?.cancelAndJoin()
        AccountManager.setLoginPending(false)
    }

    private fun completeLogin(provider: AuthProvider) {
        lifecycleScope.launch {
            Analytics.logEvent("Login Screen - Login Succeded")

            withContext(Dispatchers.IO) {
                val currentState = AccountManager.getLoginState()
                // For example, a NEVER_LOGGED state with no saved credentials finalizes a first
                // login; any other combination restores the existing session.
                val shouldFinalizeRegistration = currentState == ProgressStateSupplier.NEVER_LOGGED &&
                    !AccountManager.hasSavedCredentials()

                if (shouldFinalizeRegistration) {
                    SessionManager.handleNeverLoggedIn()
                } else {
                    SessionManager.restoreSession()
                }
            }

            // These calls run back on the lifecycle scope's dispatcher once the IO work has
            // returned.
            AccountManager.setLoginSuccessful(true)
            AccountManager.setLoginState(ProgressStateSupplier.LOGGED_ACTIVE)
            AccountManager.saveSession()
            AccountManager.getUserId()?.let { uid ->
                Analytics.setUserProperty("Supabase UserId" to uid.toString())
            }

            // State is read again after being set, and pending sync work is scheduled only if it
            // is LOGGED_ACTIVE.
            if (AccountManager.getLoginState() == ProgressStateSupplier.LOGGED_ACTIVE) {
                SyncPendingOperationsWorker.schedule()
            }

            if (provider == AuthProvider.Apple) {
                appleLoginInProgress.value = true
            }
        }
    }
}

/*
 * Shows a sign-in screen with Google, Facebook and Apple buttons, each visible only when its
 * provider reports support. A tap starts that provider's sign-in flow; the resulting Firebase
 * user's ID token is exchanged for the app's JWT credentials, which are saved to authentication
 * storage before a success Result is emitted. Success, back press and the close button all lead to
 * navigateNext, while a failure signs out of Firebase and is logged with the provider name.
 */
package com.velmerel.view.login

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import auth.AuthenticationApi
import auth.AuthenticationStorage
import app.screen.BaseActivity
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.velmerel.endpoints.JwtCredentials
import com.velmerel.vocabulary.R
import databinding.ActivityLoginBinding
import helpers.fastLazy
import extensions.handleBackPressed
import extensions.handleCloseTapped
import extensions.logError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import providers.AppleAuthProvider
import providers.AuthProvider
import providers.FacebookAuthProvider
import providers.GoogleAuthProvider
import helpers.ExternalLinks
import com.velmerel.managers.ServiceLocator
import managers.AnalyticsTracker.logEvent

class LoginActivity: BaseActivity() {

    private val binding by lazy { ActivityLoginBinding.inflate(layoutInflater) }
    private val facebookAuth: AuthProvider by fastLazy { FacebookAuthProvider() }
    private val appleAuth: AuthProvider by fastLazy { AppleAuthProvider() }
    /**
     * Lazy creation means the lambda's reference to googleLauncher is first used after the
     * launcher below has been registered during construction, as registerForActivityResult
     * requires.
     */
    private val googleAuth by fastLazy { GoogleAuthProvider(onLaunchRequested =  { googleLauncher.launch(it) }) }
    private val googleLauncher = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        googleAuth.handleActivityResult(result)
    }
    /**
     * Throws while the activity is constructed if no AuthenticationStorage is registered with the
     * service locator.
     */
    private val authStorage = ServiceLocator.dependencies[AuthenticationStorage::class]?.value as AuthenticationStorage

    // Exchanges the signed-in Firebase user's ID token for the app's own credentials.
    private fun Flow<AuthResult>.toCredentials(): Flow<JwtCredentials> {
        return map { user ->
            val firebaseUser = user.user!!
            // With forceRefresh false, Firebase returns the cached ID token unless it has expired.
            val token = firebaseUser.getIdToken(false).await()
            AuthenticationApi.exchangeToken(firebaseUser.uid, token.token ?: "")
        }
    }

    /**
     * Because catch comes after the save and the map, a failure in sign-in, token exchange or
     * storage becomes one failure element, after which the flow completes. Storage finishes before
     * success is emitted, so navigation never precedes saving.
     */
    private fun Flow<AuthResult>.toCredentialResults(): Flow<Result<JwtCredentials>> {
        return toCredentials().onEach {
            withContext(Dispatchers.Default) {
                authStorage.save(it)
            }
        }.map { Result.success(it) }.catch { error ->
            // A failed login leaves no Firebase session behind.
            FirebaseAuth.getInstance().signOut()
            emit(Result.failure(error))
        }
    }

    /**
     * The provider name appears only in the error log, as a tag for which button failed.
     */
    private fun handleLoginResult(result: Result<JwtCredentials>, provider: String) {
        if (result.isSuccess) {
            logEvent("Login Screen - Login Succeded")
            navigateNext()
        } else {
            logEvent("Login Screen - Login Failed")
            logError(result.exceptionOrNull(), mapOf("provider" to provider))
        }
    }

    private fun setupButtons() {
        // Registering this callback replaces the default back behaviour, so back leads to
        // navigateNext instead of simply finishing.
        onBackPressedDispatcher.addCallback {
            this@LoginActivity.handleBackPressed()
            navigateNext()
        }

        binding.closeButton.setOnClickListener {
            handleCloseTapped()
            navigateNext()
        }

        binding.googleLogin.isVisible = googleAuth.isSupported()

        binding.googleLogin.setOnClickListener {
            logEvent("Login Screen - Google Button Tapped")
            // Collection runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // mid sign-in.
            lifecycleScope.launch {
                googleAuth.signIn(this@LoginActivity).toCredentialResults().collect { result ->
                    handleLoginResult(result, "google")
                }
            }
        }

        binding.facebookLogin.isVisible = facebookAuth.isSupported()

        binding.facebookLogin.setOnClickListener {
            logEvent("Login Screen - Facebook Button Tapped")
            lifecycleScope.launch {
                facebookAuth.signIn(this@LoginActivity).toCredentialResults().collect { result ->
                    handleLoginResult(result, "facebook")
                }
            }
        }

        binding.appleLogin.isVisible = appleAuth.isSupported()

        binding.appleLogin.setOnClickListener {
            logEvent("Login Screen - Apple Button Tapped")
            lifecycleScope.launch {
                appleAuth.signIn(this@LoginActivity).toCredentialResults().collect { result ->
                    handleLoginResult(result, "apple")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        logEvent("Login Screen - Viewed")
        binding.titleText.text = String.format("Sign in to %s and secure your data", getString(R.string.app_name))

        // Without LinkMovementMethod the ClickableSpans below would not receive taps.
        binding.termsText.movementMethod = LinkMovementMethod.getInstance()
        binding.termsText.text = SpannableStringBuilder().apply {
            append("By signing in, you agree to our ")
            // start is the text length before the link text is appended, so the span covers
            // exactly that text: the 32-character prefix puts "Terms & Conditions" at 32 to 50.
            var start = length
            append("Terms & Conditions")
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Redraws the text view after the tap, before the link opens.
                    widget.invalidate()
                    logEvent("Login Screen - Terms & Conditions Button Tapped")
                    ExternalLinks.openUrl(this@LoginActivity, getString(R.string.terms_and_conditions_url))
                }
            }, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" and ")
            // Same pattern as above, so the second span starts right after " and ".
            start = length
            append("Privacy Policy")
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    widget.invalidate()
                    logEvent("Login Screen - Privacy Policy Button Tapped")
                    ExternalLinks.openUrl(this@LoginActivity, getString(R.string.privacy_policy_url))
                }
            }, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }.let { SpannedString(it) }

        // Runs after setContentView, so the visibility and listeners apply to views already on
        // screen.
        setupButtons()
    }
}

/*
 * Hosts the chat screen inside a Compose navigation graph with one "chat" route and connects the
 * screen's callbacks to actions at the activity level. On creation it reads the origin from the
 * launch intent, logs reminder analytics and, for the prayer action, sends a prayer trigger to the
 * ChatViewModel before composing content. The screen can open the paywall, share a quote or
 * navigate back. When the share activity returns, the user's quotes are reloaded in the same view
 * model.
 */
package com.velmerel.view.chat

import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.screen.BaseActivity
import chat.screen.ChatScreen
import chat.screen.ChatViewModel
import app.collections.CollectionRepository
import com.velmerel.managers.Analytics
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.chat.ChatTrigger
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import app.icons.SnackbarComposeHost
import app.screen.AppConstants.extraSuborigin
import helpers.PermissionUtils.launch
import app.screen.AppConstants.originKey
import app.screen.AppConstants.sourceKey
import app.screen.addComposableRoute as verticallyAnimationComposable

class BibleChatActivity : BaseActivity() {
    private val chatViewModel: ChatViewModel by viewModels()

    /**
     * Holds a default until onCreate replaces it with the intent extra, and is passed to
     * ChatScreen as chatOrigin, so it must be set before setContent runs.
     */
    private var originScreen: String = "Main Screen"

    // The paywall result is not used.
    private val paywallLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { ignoreResult(it) }

    /**
     * Every return from the share activity reloads the user's quotes, whatever the result code, so
     * the screen reflects the latest quote list.
     */
    private val quoteLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { handleChatResult(it) }

    private fun shareQuote(quote: UserQuote) {
        val shareIntent = CollectionRepository.createShareIntent(this, quote)
        quoteLauncher.launch(shareIntent)
    }

    private fun openPaywall() {
        // These extras tag the paywall launch with origin "Chat" and suborigin
        // "chat_limit_reached".
        val paywallIntent = IntentFactory.createIntent(this).apply {
            putExtra(originKey, "Chat")
            putExtra(extraSuborigin, "chat_limit_reached")
        }
        launch(paywallLauncher, this, paywallIntent)
    }

    private fun onChatResult(result: ActivityResult) {
        chatViewModel.loadUserQuotes()
    }

    private fun onPaywallResult(result: ActivityResult) = Unit

    /**
     * The callback added in onCreate stays enabled, so system back runs this instead of the
     * default finish.
     */
    private fun handleBackPressed() {
        chatViewModel.setFavoriteFlag()
    }

    @Composable
    private fun composeContent() {
        SnackbarComposeHost {
            composeNavHost()
        }
    }

    @Composable
    private fun composeNavHost() {
        // The controller is remembered, so recomposition keeps the same controller and back stack.
        val navController = rememberNavController()
        NavHost(
            navController = navController,
            startDestination = "chat",
        ) {
            addChatRoute(this)
        }
    }

    private fun addChatRoute(builder: NavGraphBuilder) {
        builder.verticallyAnimationComposable("chat") {
            composeVerticalChatRoute()
        }
    }

    @Composable
    private fun composeVerticalChatRoute() {
        ChatScreen(
            viewModel = chatViewModel,
            chatOrigin = originScreen,
            onPremiumActionNavigate = ::handlePaywall,
            onNavigateBack = ::navigateBack,
            onShareQuote = ::handleShareQuote
        )
    }

    private fun navigateBack() {
        finishActivityWithTransition(this)
    }

    private fun handlePaywall() {
        openPaywall()
    }

    private fun handleShareQuote(quote: UserQuote) {
        shareQuote(quote)
    }

    private fun handleChatResult(result: ActivityResult) {
        onChatResult(result)
    }

    private fun ignoreResult(result: ActivityResult) {
        onPaywallResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing, the value falls back to the same default as the field.
        originScreen = intent.getStringExtra(originKey) ?: "Main Screen"

        // The null check limits logging to the first creation, so an activity recreated after a
        // rotation does not log the reminder launch twice.
        if (savedInstanceState == null && intent.action == "com.velmerel.reminders.ACTION_OPEN_CHAT") {
            Analytics.logEvent(
                eventName = "Launched from reminder",
                params = mapOf(
                    "id" to "Daily_chat_reminder"
                )
            )
        }

        // The prayer trigger is sent for this action whatever the source extra holds. Analytics
        // are logged only when the source is "Notification Prayer Moments". Because this also runs
        // only on first creation, the view model is not triggered again after recreation.
        if (savedInstanceState == null && intent.action == "com.velmerel.reminders.ACTION_OPEN_CHAT_PRAYER") {
            if (intent.getStringExtra(sourceKey) == "Notification Prayer Moments") {
                val prayerQuote = getString(R.string.prayer_moments_quote)
                Analytics.logEvent(
                    eventName = "Launched from reminder",
                    params = mapOf(
                        "id" to "Prayer_moments_reminder",
                        "origin" to "Prayer moments",
                        "reminder_type" to "prayer_moments_reminder",
                        "deeplink" to "chat/prayer",
                        "Title" to getString(R.string.prayer_moments_title),
                        "Quote" to prayerQuote,
                        "Full quote" to prayerQuote
                    )
                )
            }
            chatViewModel.handleTrigger(ChatTrigger.PRAYER)
        }

        onBackPressedDispatcher.addCallback {
            handleBackPressed()
        }

        // Content is set last, after originScreen and any trigger are in place.
        setContent {
            composeContent()
        }
    }

    companion object {
        private val EXTRA_SCREEN_KEY = originKey
    }
}

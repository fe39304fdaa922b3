/*
 * Hosts a Compose subscription-cancellation flow, set up once in onCreate from the launching
 * intent's action and two extras. The composition chooses between a retention-offer wrapper and
 * the bare flow, and then between a reasons/issues sequence driven by the view model and a single
 * reasons screen. The view model's uiState step decides which screen is shown, and its continue
 * result decides where the user goes next. Most exits go through closeScreen, which opens the
 * cancellation destination and then finishes this activity.
 */
package com.velmerel.view.menu.settings.subscription

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.core.getAppVersionInfo
import theme.AppTheme
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionNavigator
import settings.SettingsDestination
import app.subscription.CancelDestination as CancelAction
import app.subscription.CancelIssuesScreen
import app.subscription.CancelReasonsScreen
import app.subscription.CancelStep
import app.subscription.RetentionOfferFlow
import app.subscription.RoutedCancelReasonsScreen
import app.subscription.CancelSubscriptionViewModel
import com.velmerel.vocabulary.R.string as StringRes
import app.screen.BaseActivity

class CancelSubscriptionReasonsActivity : BaseActivity() {
    private val viewModel: CancelSubscriptionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only this exact action string turns on the retention-offer wrapper; any other action, or
        // none, shows the flow directly.
        val isRetentionOffer =
            intent.action == "com.velmerel.view.subscription.ACTION_RETENTION_OFFER"
        val showsReasons =
            intent.getBooleanExtra("com.velmerel.view.subscription.EXTRA_SHOWS_REASONS", false)
        // Null when the extra is absent; it is passed unchanged to the plan-change navigation.
        val currentSku = intent.getStringExtra("com.velmerel.view.subscription.EXTRA_CURRENT_SKU")

        setContent { setOuterContent(isRetentionOffer, showsReasons, currentSku) }
    }

    @Composable
    private fun setOuterContent(
        isRetentionOffer: Boolean,
        showsReasons: Boolean,
        currentSku: String?,
    ) {
        AppTheme {
            setInnerContent(isRetentionOffer, showsReasons, currentSku)
        }
    }

    @Composable
    private fun setInnerContent(
        isRetentionOffer: Boolean,
        showsReasons: Boolean,
        currentSku: String?,
    ) {
        val onNavigateToSettings: () -> Unit = { navigateToSettings() }

        // Built once so the same flow can be given to the retention wrapper as plansContent, or
        // invoked directly when there is no retention offer.
        val flowContent: @Composable () -> Unit = {
            setFlowContent(showsReasons, currentSku, onNavigateToSettings)
        }

        if (isRetentionOffer) {
            RetentionOfferFlow(
                activity = this,
                onClose = onNavigateToSettings,
                feedback = flowContent
            )
        } else {
            flowContent()
        }
    }

    @Composable
    private fun setFlowContent(
        showsReasons: Boolean,
        currentSku: String?,
        onClose: () -> Unit,
    ) {
        // Wraps the private method so it can be handed to the screen as a (String) -> Unit
        // callback.
        val sendFeedbackAndExit: (String) -> Unit = { textReason -> sendFeedbackAndExit(textReason = textReason) }

        if (showsReasons) {
            RoutedCancelReasonsFlow(
                viewModel = viewModel,
                currentSku = currentSku,
                onClose = onClose,
            )
        } else {
            CancelReasonsScreen(onClose = onClose, onContinue = sendFeedbackAndExit)
        }
    }

    @Composable
    private fun RoutedCancelReasonsFlow(
        viewModel: CancelSubscriptionViewModel,
        currentSku: String?,
        onClose: () -> Unit,
    ) {
        val uiState by viewModel.state.collectAsState()
        // Registered during composition, as rememberLauncherForActivityResult requires. The result
        // is ignored, and the activity finishes whatever the mail app returns.
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
        ) {
            // After the email composer returns, finish the flow
            finish()
        }
        // Back from Issues sets the step to Reasons through the view model rather than leaving the
        // activity.
        when (uiState.step) {
            CancelStep.Reasons ->
                RoutedCancelReasonsScreen(
                    state = uiState,
                    onReasonSelected = viewModel::selectReason,
                    onReasonTextChanged = viewModel::updateDetails,
                    onContinue = { handleCancelAction(viewModel, currentSku) },
                    onClose = onClose,
                )
            CancelStep.Issues -> {
                CancelIssuesScreen(
                    state = uiState,
                    onViewed = viewModel::logIssuesViewed,
                    onIssueSelected = viewModel::selectIssue,
                    onIssueTextChanged = viewModel::updateDescription,
                    onSendEmail = {
                        val email = viewModel.sendEmail()
                        if (email != null) {
                            // If sendEmail returns null, nothing happens and the issues screen
                            // stays. If no app handles mailto, the flow exits through closeScreen.
                            try {
                                launcher.launch(buildFeedbackEmailIntent(email))
                            } catch (e: ActivityNotFoundException) {
                                closeScreen()
                            }
                        }
                    },
                    onProceed = {
                        viewModel.logIssuesProceed()
                        closeScreen()
                    },
                    onBack = viewModel::goToReasons,
                )
            }
        }
    }

    private fun handleCancelAction(
        viewModel: CancelSubscriptionViewModel,
        currentSku: String?,
    ) {
        // PlanChange opens plan change with currentSku and finishes. Reminders opens the reminders
        // destination but leaves this activity running. BugReport does nothing in this method.
        // None exits through closeScreen.
        when (viewModel.onContinueClicked()) {
            CancelAction.PlanChange -> {
                SubscriptionNavigator.openPlanChange(this, currentSku)
                finish()
            }
            CancelAction.Reminders -> SubscriptionNavigator.openDestination(this, SettingsDestination.Reminders)
            CancelAction.BugReport -> Unit
            CancelAction.None -> closeScreen()
        }
    }

    private fun navigateToSettings() = openSettings(this)

    /**
     * Logs the free-text reason under the "Open box text" key, then leaves through closeScreen.
     */
    private fun sendFeedbackAndExit(textReason: String) {
        Analytics.logEvent(
            "Cancel Subscription Feedback Screen - Cancel Button Tapped",
            mapOf(
                "Open box text" to textReason,
            ),
        )
        closeScreen()
    }

    private fun closeScreen() {
        // The cancellation destination is started before finish() is called.
        SubscriptionNavigator.openCancellation(this)
        finish()
    }

    private fun buildFeedbackEmailIntent(issue: String): Intent {
        // Joins the two resource strings with a space and appends the literal platform suffix.
        val subject =
            "${getString(StringRes.subject_start)} ${getString(StringRes.subject_end)} (Android app)"
        return Intent(Intent.ACTION_SENDTO).apply {
            // Subject and body are each run through Uri.encode so spaces and newlines survive in
            // the mailto query. The body is the issue text, then the app version info, or an empty
            // line when it is null, then a trailing newline.
            data = Uri.parse(
                "mailto:${getString(StringRes.support_email)}?subject=${Uri.encode(subject)}&body=${
                    Uri.encode("$issue\n${getAppVersionInfo() ?: ""}\n")
                }"
            )
        }
    }

}

/*
 * Hosts the manage-subscription screen: it collects the purchase view model's state, renders
 * ManageSubscriptionScreen with callbacks that start other activities or restore purchases, and
 * turns purchase events into snackbars. The premium-screen action sets a local waiting flag and
 * asks the view model to restore purchases, and a later PremiumRestored or NotRestored event clears
 * that flag and shows a message. Cancel and refund callbacks receive a lambda instead of a
 * snapshot, so they read the state current at click time. On restart the state is refreshed only
 * when self-service cancel is enabled.
 */
package com.velmerel.view.menu.settings.subscription

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.screen.BaseActivity
import helpers.IntentExtras
import app.core.isOk
import app.core.launchActivity
import helpers.launchIntent
import app.feed.FeedDialogs
import app.events.PreviousEvent as PurchaseEvent
import app.subscription.ManageSubscriptionScreen
import app.subscription.ManageSubscriptionScreenState
import app.subscription.PurchaseViewModel
import app.theme2.ThemeScaffold
import com.velmerel.managers.ExternalAppLauncher
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.SubscriptionTier
import com.velmerel.managers.SnackbarMessage
import com.velmerel.managers.SupportHelper
import com.velmerel.managers.rememberSnackbarHostState
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.refund.RefundActivity
import kotlinx.coroutines.launch
import com.velmerel.vocabulary.R.string as StringRes

class ManageSubscriptionActivity : BaseActivity() {

    /**
     * Scoped to this activity through viewModels, so the state survives configuration changes, and
     * onRestart reads its current value directly.
     */
    private val viewModel: PurchaseViewModel by viewModels<PurchaseViewModel>()

    @Composable
    private fun buildContent() {
        ThemeScaffold { buildScreen() }
    }

    @Composable
    private fun buildScreen() {
        // Held across recompositions; set true by openPremiumScreen and reset by either status
        // event or by dismissing the alert.
        var showDialog by remember { mutableStateOf(false) }
        val scope = rememberCoroutineScope()
        val subscriptionState by viewModel.state.collectAsState()
        val snackbarHostState = rememberSnackbarHostState()
        // The feedback flow reports back here, and onPurchaseResult acts only on an OK result.
        val launcher =
            rememberLauncherForActivityResult(
                contract = ActivityResultContracts.StartActivityForResult(),
                onResult = ::onPurchaseResult,
            )

        // Keyed on uiAction, so the effect reruns only when a new action object arrives; content()
        // is called on it, and any value other than the two status events is ignored.
        LaunchedEffect(subscriptionState.uiAction) {
            when (subscriptionState.uiAction?.content()) {
                PurchaseEvent.PremiumRestored -> {
                    showDialog = false
                    scope.launch {
                        snackbarHostState.showSnackbar(SnackbarMessage.Text(getString(StringRes.firstStatusMessage)))
                    }
                }

                PurchaseEvent.NotRestored -> {
                    showDialog = false
                    scope.launch {
                        snackbarHostState.showSnackbar(SnackbarMessage.Text(getString(StringRes.secondStatusMessage)))
                    }
                    // Launched in its own coroutine, so it does not wait for the suspending
                    // showSnackbar above to finish.
                    scope.launch { ShowDeferredMessage(this@ManageSubscriptionActivity) }
                }

                else -> Unit
            }
        }

        ManageSubscriptionScreen(
            state = subscriptionState,
            hostState = snackbarHostState,
            onManageSubscriptionClicked = { ExternalAppLauncher.openResourceLink(this) },
            onCancelSubscription = { openCancelSubscription({ subscriptionState }) },
            onPremiumClicked = { openFeedback(launcher) },
            onRestoreClicked = { openPremiumScreen({ showDialog = it }) },
            onClose = { navigateBack() },
            onSheetOptionClicked = { openSupport() },
            onRequestRefundClicked = { openRefund({ subscriptionState }) },
        )

        // Shown while waiting for the status requested from the premium screen action
        if (showDialog) {
            FeedDialogs.ShowAlert(stringResource(StringRes.waitingDialogMessage), { showDialog = false })
        }
    }

    private fun navigateBack() {
        navigateUp(this)
    }

    private fun openQuotesHome() {
        startActivity(Intent(this, QuotesHomeActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP brings an existing QuotesHomeActivity forward and finishes
            // the activities above it instead of stacking a new copy.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        })
    }

    private fun openRefund(subscriptionState: () -> ManageSubscriptionScreenState) {
        val intent = Intent(this, RefundActivity::class.java).apply {
            putExtra(IntentExtras.EXTRA_SOURCE, "Manage Subscription")
            // A null currentSku leaves RefundActivity without the SKU extra.
            subscriptionState().currentSku?.let { putExtra("com.velmerel.view.refund.EXTRA_SUBSCRIPTION_SKU", it) }
        }
        launchActivity(this, intent)
    }

    private fun onPurchaseResult(result: ActivityResult) {
        // A cancelled or failed result leaves the user on this screen.
        if (result.isOk) {
            startActivity(Intent(this, QuotesHomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
        }
    }

    private fun openSupport() {
        SupportHelper.openSupport(this)
    }

    /**
     * The retention offer also requires no billing issue, a yearly, monthly or trial tier, and a
     * SKU different from the excluded one read from resources.
     */
    private fun openCancelSubscription(subscriptionState: () -> ManageSubscriptionScreenState) {
        // The retention offer is only enabled for the "vocabulary" app
        val shouldUseRetentionOffer =
            listOf("motivation", "iam", "vocabulary", "zalrovia", "biblewidgets").contains("vocabulary") &&
                subscriptionState().billingIssueType == null &&
                subscriptionState().premiumTier in listOf(SubscriptionTier.yearly, SubscriptionTier.monthly, SubscriptionTier.trial) &&
                subscriptionState().currentSku != getString(StringRes.retentionExcludedSku)
        val intent = Intent(this, CancelSubscriptionReasonsActivity::class.java).apply {
            if (shouldUseRetentionOffer) {
                action = "com.velmerel.view.subscription.ACTION_RETENTION_OFFER"
            }
            // The SKU is sent when either the retention offer applies or self-service cancel is
            // on, while the reasons flag below follows only the self-service setting. For example,
            // with the offer on and self-service off, the intent carries the retention action and
            // the SKU, and EXTRA_SHOWS_REASONS is false.
            if (shouldUseRetentionOffer || subscriptionState().isSelfServiceCancelEnabled) {
                subscriptionState().currentSku?.let { putExtra("com.velmerel.view.subscription.EXTRA_CURRENT_SKU", it) }
            }
            putExtra(
                "com.velmerel.view.subscription.EXTRA_SHOWS_REASONS",
                subscriptionState().isSelfServiceCancelEnabled,
            )
        }
        launchActivity(this, intent)
    }

    private fun openFeedback(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
        val intent = IntentFactory.createIntent(this).apply {
            putExtra(IntentExtras.EXTRA_SOURCE, "Manage")
        }
        // Started through the result launcher so that onPurchaseResult receives the outcome.
        launcher.launchIntent(this, intent)
    }

    private fun openPremiumScreen(onWaitingForStatus: (Boolean) -> Unit) {
        // Raised before the restore call, so the alert stays visible until a status event or the
        // user dismisses it.
        onWaitingForStatus(true)
        viewModel.restorePurchases(origin = "Manage Premium Screen")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent { buildContent() }
    }

    override fun onRestart() {
        super.onRestart()
        // Otherwise returning to this activity keeps the previously collected state unchanged.
        if (viewModel.state.value.isSelfServiceCancelEnabled) {
            viewModel.refreshState()
        }
    }
}

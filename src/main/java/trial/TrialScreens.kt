package trial

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R
import kotlinx.coroutines.launch
import theme.AppTheme
import ui.components.PrimaryButton

/** The reverse trial's intro: the free premium period has ended; the button closes the screen. */
@Composable
fun TrialIntroScreen(onClose: () -> Unit) {
    LaunchedEffect(Unit) { Analytics.trackEvent("Reverse Trial Intro - Viewed") }
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Spacer(modifier = Modifier.weight(1f))
        Text(stringResource(R.string.reverse_trial_title), color = AppTheme.colors.textPrimary, style = AppTheme.typography.headline)
        Text(stringResource(R.string.reverse_trial_body), color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
        Spacer(modifier = Modifier.weight(1f))
        PrimaryButton(
            text = stringResource(R.string.premium_continue),
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                Analytics.trackEvent("Reverse Trial Intro - Continue Tapped")
                onClose()
            },
        )
    }
}

/**
 * The reverse trial's paywall: the plans of [viewModel] with their store prices, buy and restore.
 * It closes by itself once the stored purchase state says premium; the close button leaves it.
 */
@Composable
fun TrialPaywallScreen(viewModel: PaywallViewModel, onClose: () -> Unit) {
    val activity = LocalContext.current as? Activity
    val scope = rememberCoroutineScope()
    val state = viewModel.state
    LaunchedEffect(viewModel) {
        Analytics.trackEvent("${PaywallViewModel.SCREEN} - Viewed")
        viewModel.loadPrices()
    }
    LaunchedEffect(state.isPremium) { if (state.isPremium) onClose() }
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).padding(24.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = {
                Analytics.trackCloseButton(PaywallViewModel.SCREEN, emptyMap())
                onClose()
            }) {
                Text(stringResource(R.string.reverse_trial_not_now), color = AppTheme.colors.textSecondary)
            }
        }
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.reverse_trial_keep), color = AppTheme.colors.textPrimary, style = AppTheme.typography.headline)
            listOf(
                R.string.premium_benefit_first,
                R.string.premium_benefit_second,
                R.string.premium_benefit_third,
                R.string.premium_benefit_fourth,
            ).forEach {
                Text("• " + stringResource(it), color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
            }
            Spacer(modifier = Modifier.height(12.dp))
            state.plans.forEach { plan ->
                val selected = plan.productId == state.selected
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(
                            width = if (selected) 2.dp else 1.dp,
                            color = if (selected) AppTheme.colors.accent else AppTheme.colors.border,
                            shape = AppTheme.shapes.medium,
                        )
                        .clickable { viewModel.select(plan.productId) }
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    Text(plan.productId, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
                    Text(plan.price, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
                }
            }
            state.message?.let { message ->
                val text = when (message) {
                    PaywallViewModel.Message.StoreUnavailable -> R.string.premium_subscription_store_not_available_message
                    PaywallViewModel.Message.PurchaseFailed -> R.string.error_message
                    PaywallViewModel.Message.NothingToRestore -> R.string.store_manager_error_restoring_subscription
                    PaywallViewModel.Message.Purchased -> R.string.premium_purchased
                    PaywallViewModel.Message.Restored -> R.string.premium_restored
                }
                Text(stringResource(text), color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
            }
        }
        PrimaryButton(
            text = stringResource(R.string.premium_continue),
            modifier = Modifier.fillMaxWidth(),
            enabled = !state.busy && state.selected != null && activity != null,
            onClick = { activity?.let { scope.launch { viewModel.purchase(it) } } },
        )
        TextButton(
            onClick = { scope.launch { viewModel.restore() } },
            enabled = !state.busy,
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) {
            Text(stringResource(R.string.restore_purchases), color = AppTheme.colors.textSecondary)
        }
    }
}

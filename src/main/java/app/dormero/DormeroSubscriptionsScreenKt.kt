/*
 * Shows a scrollable list of paywall entries. Each row either starts a paywall activity or opens a
 * sale bottom sheet. Every activity row goes through launchPaywall, which builds an Intent with a
 * fixed source extra and an optional forced trial-days extra. The "Sale Bottom Sheet" row sets
 * showSalePremiumSheet to true, and the sheet's onDismiss sets it back to false. While the flag is
 * true, DormeroSalePremiumSheet loads its SaleSheetViewModel and routes purchase and reload taps
 * to it.
 */
package app.dormero

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.icons.ThemeTokens
import app.sale.SaleSheetViewModel
import app.sale.saleSheetConfig
import app.screen.AppConstants
import app.feed.BackButton
import app.theme.SalePremiumSheetContent
import com.velmerel.view.dormero.DormeroOnboardingPaywallActivity
import com.velmerel.view.premium.HtwPremiumActivity
import com.velmerel.view.premium.OptionsPremiumActivity
import com.velmerel.view.premium.SalePremiumActivity
import com.velmerel.view.premium.SpecialEventPremiumActivity

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DormeroSalePremiumSheet(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Walk the ContextWrapper chain up to the hosting activity
    val activity: ComponentActivity = run {
        // If the context is not a ContextWrapper, or the chain ends before reaching a
        // ComponentActivity, the loop exits and the throw below fails composition of the sheet.
        var current = context
        while (current is ContextWrapper) {
            if (current is ComponentActivity) return@run current
            current = current.baseContext
        }
        throw IllegalStateException("No activity found")
    }
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, not to this sheet.
    // Closing and reopening the sheet therefore reuses the same instance while that owner lives.
    val viewModel: SaleSheetViewModel = viewModel()
    val uiState by viewModel.state.collectAsState()
    // With partial expansion skipped, the sheet opens straight to its full height and has no
    // half-open resting state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The Unit key runs this once each time the sheet enters composition. Every reopen from the
    // list triggers load again.
    LaunchedEffect(Unit) {
        viewModel.load(saleSheetConfig(context))
    }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = ThemeTokens.colorScheme.background,
    ) {
        // The arguments are positional, so their order decides which callback handles which
        // action. The two empty lambdas make those actions do nothing.
        SalePremiumSheetContent(
            onDismiss,
            { launchSalePaywallFromSheet(viewModel, activity) },
            { reloadSubscriptions(viewModel) },
            {},
            {},
            uiState,
        )
    }
}

private fun launchSalePaywallFromSheet(
    viewModel: SaleSheetViewModel,
    activity: ComponentActivity,
) {
    // Uses the activity resolved when the sheet was composed, so the purchase is tied to the
    // hosting activity rather than to a plain Context.
    viewModel.purchase(activity)
}

private fun reloadSubscriptions(viewModel: SaleSheetViewModel) {
    viewModel.reload()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DormeroSubscriptionsScreen(onExit: () -> Unit) {
    val context = LocalContext.current
    // Uses remember rather than rememberSaveable, so the open sheet is not restored after the
    // activity is recreated.
    var showSalePremiumSheet by remember { mutableStateOf(false) }

    // The Scaffold's paddingValues are applied before the extra 16.dp, which keeps the list clear
    // of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Dormero Subscriptions") },
                navigationIcon = { BackButton(onExit) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = ThemeTokens.colorScheme.background,
                ),
            )
        },
        containerColor = ThemeTokens.colorScheme.background,
    ) { paddingValues ->
        Column(
            Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                "Tap a row to force-show a paywall. Chips force a trial-days value.",
                color = ThemeTokens.colorScheme.textSecondary,
                style = ThemeTokens.typography.caption,
            )

            DormeroCard("Onboarding") {
                PaywallEntry("How Trial Works") { openOnboardingPaywallTrial(context) }
                PaywallEntry("Basic") { openOnboardingPaywall(context) }
            }

            // Adds to the 8.dp spacedBy gap, giving 24.dp between the two cards (8 + 8 + 8).
            Spacer(Modifier.height(8.dp))

            DormeroCard("Post Onboarding") {
                PaywallEntry("How Trial Works") { launchHtwPremiumTrial(context) }
                PaywallEntry("Basic") { launchHtwPremium(context) }
                PaywallEntry("More Options") { launchOptionsPremium(context) }
                PaywallEntry("Sale") { launchSalePremium(context) }
                PaywallEntry("Sale (no discount)") { launchSalePremiumDefault(context) }
                PaywallEntry("Special Event") { launchSpecialEventPremium(context) }
                PaywallEntry("Sale Bottom Sheet") { showSalePremiumSheet = true }
            }
        }

        // Turning the flag off removes the sheet from composition. The next time it is shown, its
        // LaunchedEffect starts fresh.
        if (showSalePremiumSheet) {
            DormeroSalePremiumSheet(
                onDismiss = { showSalePremiumSheet = false },
            )
        }
    }
}

/**
 * Forces a 3-day trial. The plain variant below passes 0, which still writes the extra, unlike
 * null.
 */
private fun openOnboardingPaywallTrial(context: Context) {
    launchPaywall(context, DormeroOnboardingPaywallActivity::class.java, 3)
}

private fun openOnboardingPaywall(context: Context) {
    launchPaywall(context, DormeroOnboardingPaywallActivity::class.java, 0)
}

private fun launchHtwPremiumTrial(context: Context) {
    launchPaywall(context, HtwPremiumActivity::class.java, 3)
}

private fun launchHtwPremium(context: Context) {
    launchPaywall(context, HtwPremiumActivity::class.java, 0)
}

/**
 * Passing null adds no trial-days extra at all, so the activity falls back to whatever it does
 * when the key is absent.
 */
private fun launchOptionsPremium(context: Context) {
    launchPaywall(context, OptionsPremiumActivity::class.java, null)
}

private fun launchSalePremium(context: Context) {
    launchPaywall(context, SalePremiumActivity::class.java, null)
}

/**
 * Opens the same activity as "Sale" and adds only the boolean no-discount flag through the
 * configure block.
 */
private fun launchSalePremiumDefault(context: Context) {
    launchPaywall(context, SalePremiumActivity::class.java, null) {
        putExtra("dormero_sale_no_discount", true)
    }
}

private fun launchSpecialEventPremium(context: Context) {
    launchPaywall(context, SpecialEventPremiumActivity::class.java, null)
}

@Composable
private fun PaywallEntry(label: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded area, including the 16.dp by 14.dp
    // inset, responds to taps.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(16.dp, 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            color = ThemeTokens.colorScheme.textPrimary,
            style = ThemeTokens.typography.body,
        )
    }
}

/**
 * Every paywall row funnels through here, so the source extra and the new-task flag are identical
 * for all launched activities.
 */
private fun launchPaywall(
    context: Context,
    activityClass: Class<*>,
    trialDays: Int?,
    configure: Intent.() -> Unit = {},
) {
    val intent = Intent(context, activityClass).apply {
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK. LocalContext is not guaranteed to be an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra(AppConstants.sourceKey, "Dormero")
        // For example, trialDays = 3 writes dormero_force_trial_days = 3, while null leaves the
        // key absent.
        if (trialDays != null) {
            putExtra("dormero_force_trial_days", trialDays)
        }
        // configure runs last, so a caller's block can add extras or overwrite the ones set above.
        configure()
    }
    context.startActivity(intent)
}

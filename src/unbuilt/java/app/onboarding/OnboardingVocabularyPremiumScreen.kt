/*
 * Shows the onboarding premium offer and routes its actions to the caller, the view model and the
 * hosting activity. The outer composable finds the hosting BaseActivity, keeps a local flag for
 * the premium container, loads premium state into the view model once, and chooses a screen from
 * that state. It shows an animated screen when the state's count is non-zero and the static layout
 * in the second composable when it is zero. Both branches receive the same five actions: purchase,
 * restore, close, terms and privacy. The static layout splits its height between a background
 * image and a scrolling list of title, benefits and price, with a fixed price note, purchase
 * button and link row below, and a close button drawn over everything.
 */
package app.onboarding

import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.HostDialogController
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.rememberSnackbarHostState
import app.analytics.onboarding.formatPriceText
import app.analytics.onboarding.withOnboardingTiming
import trial.OnboardingVocabularyAnimatedHtwScreen
import components.AppSnackbarHost
import app.components.DelayedVisibility
import app.components.PaywallColors
import app.components.PaywallPrimaryButton
import app.components.PaywallText
import app.components.PaywallTextButton
import app.core.getPrivacyPolicyUrl
import app.links.termsOfUseUrl
import app.premium.AppPremiumState
import app.premium.PremiumViewModel
import app.premium.fetchPremiumState
import com.velmerel.vocabulary.R
import app.screen.BaseActivity
import theme.AppTheme
import app.theme.screenBackground
import app.viewmodel.premiumViewModel

/**
 * Entry point for the onboarding paywall; onContinue is the caller's exit, reached from the close
 * action of either branch.
 */
@Composable
fun OnboardingVocabularyPremiumScreen(
    viewModel: PremiumViewModel = premiumViewModel("Onboarding"),
    onContinue: () -> Unit,
) {
    // This context is captured by the LaunchedEffect and by the terms and privacy lambdas, for
    // fetching premium state and building the two URLs.
    val context = LocalContext.current
    // Walk the context wrappers up to the hosting activity
    var activityContext = LocalContext.current
    // Each pass ends at a BaseActivity, throws once the chain reaches a context that is not a
    // ContextWrapper, or steps one level into baseContext. For example, a themed wrapper around a
    // BaseActivity takes one step, so the cast below cannot fail.
    while (true) {
        if (activityContext !is ContextWrapper) {
            throw IllegalStateException("No activity found")
        }
        if (activityContext is BaseActivity) {
            break
        }
        activityContext = activityContext.baseContext
    }
    val activity = activityContext as BaseActivity
    val snackbarHostState = rememberSnackbarHostState()
    // Starts false and is set true only by the restore action; the onDismiss lambda handed to the
    // container is the only thing that clears it.
    var showPremium by remember { mutableStateOf(false) }
    // Collecting as state recomposes this screen whenever the view model publishes, so the branch
    // on count is chosen again after the fetch below.
    val premiumState by viewModel.state.collectAsState()

    val isOn = showPremium
    val onDismiss = { showPremium = false }

    OnboardingPremiumContainer(premiumState, snackbarHostState, onContinue, isOn, onDismiss) {
        // Keyed on Unit, so the fetch runs once while this content stays composed. Its result goes
        // into the view model and comes back through premiumState.
        LaunchedEffect(Unit) {
            viewModel.setPremiumState(fetchPremiumState(context))
        }

        // Any non-zero count, negative included, takes the animated screen; only exactly zero
        // reaches the static layout.
        if (premiumState.current.count != 0) {
            // The lambdas are passed by position and match, in the same order, the named callbacks
            // given to the static layout below. They must stay in that order for each action to
            // reach the right handler.
            OnboardingVocabularyAnimatedHtwScreen(
                premiumState,
                snackbarHostState,
                {
                    viewModel.trackScreen(activity, "Onboarding")
                },
                {
                    showPremium = true
                    // The flag is set before dismiss() runs, so the container's on state is
                    // already true when the view model reacts.
                    viewModel.dismiss()
                },
                {
                    onContinue()
                },
                {
                    QuoteNotificationIntents.openUrl(activity, termsOfUseUrl(context))
                },
                {
                    QuoteNotificationIntents.openUrl(activity, context.getPrivacyPolicyUrl())
                },
            )
        } else {
            OnboardingVocabularyPremiumScreenContent(
                appPremiumState = premiumState,
                hostState = snackbarHostState,
                onPurchase = {
                    viewModel.trackScreen(activity, "Onboarding")
                },
                onRestore = {
                    showPremium = true
                    viewModel.dismiss()
                },
                onClose = {
                    onContinue()
                },
                onTerms = {
                    QuoteNotificationIntents.openUrl(activity, termsOfUseUrl(context))
                },
                onPrivacy = {
                    QuoteNotificationIntents.openUrl(activity, context.getPrivacyPolicyUrl())
                },
            )
        }
    }
}

/**
 * Stateless layout that reads count, price and period from appPremiumState and reports every tap
 * through the five callbacks; it keeps no state of its own beyond scroll position.
 */
@Composable
fun OnboardingVocabularyPremiumScreenContent(
    appPremiumState: AppPremiumState,
    hostState: HostDialogController,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onClose: () -> Unit,
    onTerms: () -> Unit,
    onPrivacy: () -> Unit,
) {
    Scaffold(
        snackbarHost = { AppSnackbarHost(hostState) },
        containerColor = AppTheme.colors.screenBackground(),
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            Column {
                // This image box and the text column below both use weight(1f). They split equally
                // whatever height is left once the unweighted button block is measured.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .paint(
                            painterResource(R.drawable.onboarding_premium_background),
                            contentScale = ContentScale.Crop,
                        )
                        .align(Alignment.CenterHorizontally),
                )
                // The scroll keeps the title, four benefits and price reachable when they do not
                // fit in half the leftover height.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // With spacedBy(12.dp), this spacer puts the title 24dp below the column's
                    // padding rather than 12dp.
                    Spacer(modifier = Modifier.height(12.dp))
                    // The blocks get values 300 apart, from 300 here up to 2100 for the button
                    // area, in top-to-bottom order. A count of 7 fills premium_trial_title with 7;
                    // a count of 0 uses premium_title.
                    withOnboardingTiming(300L) {
                        when {
                            appPremiumState.current.count > 0 -> PaywallText(
                                stringResource(R.string.premium_trial_title, appPremiumState.current.count),
                            )
                            else -> PaywallText(stringResource(R.string.premium_title))
                        }
                    }
                    withOnboardingTiming(600L) {
                        PaywallText(stringResource(R.string.premium_benefit_first))
                    }
                    withOnboardingTiming(900L) {
                        PaywallText(stringResource(R.string.premium_benefit_second))
                    }
                    withOnboardingTiming(1200L) {
                        PaywallText(stringResource(R.string.premium_benefit_third))
                    }
                    withOnboardingTiming(1500L) {
                        PaywallText(stringResource(R.string.premium_benefit_fourth))
                    }
                    // The price line is built from the current context plus the state's price and
                    // period, so it follows whatever the view model last published.
                    withOnboardingTiming(1800L) {
                        PaywallText(
                            formatPriceText(
                                LocalContext.current,
                                appPremiumState.current.price,
                                appPremiumState.current.period,
                            ),
                        )
                    }
                }
                // This block sits outside the scrolling column, so the price note, purchase button
                // and links stay on screen however long the text above is.
                withOnboardingTiming(
                    2100L,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                ) {
                    Column {
                        // With count 7 the caption uses premium_trial_price_description with 7 and
                        // the price; with count 0 it uses premium_price_description with the price
                        // alone.
                        val onboardingButtonText = when {
                            appPremiumState.current.count > 0 -> stringResource(
                                R.string.premium_trial_price_description,
                                appPremiumState.current.count,
                                appPremiumState.current.price,
                            )
                            else -> stringResource(R.string.premium_price_description, appPremiumState.current.price)
                        }
                        Text(
                            text = onboardingButtonText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 12.dp),
                            color = PaywallColors.current.textSecondary,
                            style = AppTheme.typography.caption,
                            textAlign = TextAlign.Center,
                        )
                        // Both analytics events are sent before onPurchase, so they fire even if
                        // the callback navigates away.
                        PaywallPrimaryButton(stringResource(R.string.premium_continue), Modifier.fillMaxWidth()) {
                            AnalyticsManager.trackEventWithPair("Purchase Touched", "Suborigin" to "Original Paywall")
                            AnalyticsManager.trackEventWithPair("Premium Screen - Purchase Button Tapped", "Origin" to "Onboarding")
                            onPurchase()
                        }
                        Row(
                            modifier = Modifier.padding(vertical = 4.dp),
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            // All three link buttons use weight(1f), so each takes a third of the
                            // row width.
                            PaywallTextButton(stringResource(R.string.terms_of_use), Modifier.weight(1f)) {
                                // The terms tap is logged with a label naming Settings, even
                                // though the button is on the onboarding screen.
                                AnalyticsManager.trackTermsTouched("Settings - Terms Touched")
                                onTerms()
                            }
                            PaywallTextButton(stringResource(R.string.restore_purchases), Modifier.weight(1f)) {
                                AnalyticsManager.trackEventWithPair("Restore Touched", "Suborigin" to "Original Paywall")
                                onRestore()
                            }
                            // Privacy is the only link here that sends no analytics event.
                            PaywallTextButton(stringResource(R.string.privacy_policy), Modifier.weight(1f)) {
                                onPrivacy()
                            }
                        }
                    }
                }
            }
            // Drawn after the Column inside the Box, the close button sits on top at the top-start
            // corner. Its 5000L value is larger than any timing value above. The tap goes straight
            // to onClose with no analytics, and the null contentDescription gives the icon no
            // spoken label.
            DelayedVisibility(5000L) {
                IconButton(onClick = onClose) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        }
    }
}

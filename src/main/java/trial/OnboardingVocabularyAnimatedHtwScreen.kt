/*
 * Builds the onboarding trial paywall screen in Compose: a centred headline with a bolded span, a
 * scrolling how-it-works timeline in the middle, and a bottom block with a notice, a reminder
 * switch, a purchase button and three footer links. Two pieces of local state, the switch value
 * and a count of times it was turned on, feed the switch label, the timeline and
 * TrialReminderEffect. The switch and the purchase, terms, restore and privacy taps go through
 * private helpers; all but the privacy helper send Analytics events before calling the caller's
 * callback. The close button calls onClose directly.
 */
package trial

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.HostDialogController
import app.feed.AppTopBar
import components.DelayedFadeIn
import components.FooterLink
import app.theme.LivingPremiumButton
import components.PaywallNotice
import components.SurfaceCard
import components.ToggleSwitch
import components.cardBackground
import components.AppSnackbarHost as snackbarHost
import paywall.AnimatedEntrance
import paywall.describeOffer
import up.AppPremiumState as PremiumDataSupplier
import premium.priceLabel
import reminder.TrialReminderEffect
import reminder.rememberReminderDays
import reminder.reminderDateText
import text.findRange
import app.icons.ThemeTokens
import theme.hasCardBackground

/**
 * Stateless toward its caller: every outcome (buy, restore, close, open terms or privacy) is
 * reported through the lambdas, and product data is read only from state.product.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnboardingVocabularyAnimatedHtwScreen(
    state: PremiumDataSupplier,
    hostState: HostDialogController,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onClose: () -> Unit,
    onTerms: () -> Unit,
    onPrivacy: () -> Unit,
) {
    // Both values live only in remember, so they start over at false and 0 whenever the screen
    // leaves and re-enters composition.
    var reminderEnabled by remember { mutableStateOf(false) }
    // Counts only switches to on, never to off: off, on, off, on leaves it at 2. It is passed to
    // the timeline as toggleCount.
    var remindersCountShown by remember { mutableStateOf(0) }
    val reminderDays = rememberReminderDays()
    // Recomputed on each recomposition from the product and reminderDays; the same text feeds both
    // the switch label and the timeline, so the two always show the same date.
    val reminderDate = reminderDateText(state.product, reminderDays)
    // Receives the current switch value on every recomposition, so flipping the switch reaches
    // this effect on the next pass.
    TrialReminderEffect(state, reminderEnabled, reminderDays)

    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                AppTopBar(
                    title = "",
                    navigationIcon = {
                        DelayedFadeIn(2600L) {
                            // The only action that skips a tracking helper; it also sits inside
                            // DelayedFadeIn, unlike the other buttons.
                            IconButton(onClick = onClose) {
                                Icon(imageVector = Icons.Default.Close, contentDescription = null)
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                )
            },
            snackbarHost = { snackbarHost(hostState) },
            containerColor = Color.Unspecified,
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 16.dp),
            ) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The title gets 150L while the bottom block below gets 2100L, so the two
                    // AnimatedEntrance calls are not given the same value.
                    AnimatedEntrance(150L) {
                        AnimatedHtwPaywallTitle(state = state)
                    }

                    Spacer(modifier = Modifier.height(24.dp))

                    // weight(1f) gives this column the height left over after the title, spacers
                    // and bottom block, so the timeline scrolls while the controls below stay in
                    // place.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .verticalScroll(rememberScrollState()),
                    ) {
                        // Reads remindersCountShown, so each switch to on recomposes the timeline
                        // with a higher toggleCount.
                        HowItWorksTimeline(
                            modifier = Modifier.fillMaxWidth(),
                            toggleCount = remindersCountShown,
                            reminderDate = reminderDate,
                        )
                    }

                    Spacer(modifier = Modifier.height(14.dp))

                    AnimatedEntrance(2100L) {
                        Column {
                            PaywallNotice(Modifier.padding(bottom = 8.dp))
                            // The label is given weight(1f) so a long localized text wraps before
                            // it can push the switch out of the row.
                            ReminderToggleRow {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        text = if (reminderEnabled) {
                                            // reminderDate is filled into the format string; with
                                            // the switch off the fixed text takes no date.
                                            stringResource(R.string.trial_reminder_on, reminderDate)
                                        } else {
                                            stringResource(R.string.trial_reminder_off)
                                        },
                                        modifier = Modifier.weight(1f),
                                        color = ThemeTokens.colorScheme.textPrimary,
                                        style = ThemeTokens.typography.body,
                                    )
                                    // Hands the current count and two setters to
                                    // onReminderChanged, so the helper can update both state
                                    // values without owning them.
                                    ToggleSwitch(
                                        checked = reminderEnabled,
                                        onCheckedChange = { enabled: Boolean ->
                                            onReminderChanged(
                                                remindersCountShown,
                                                enabled,
                                                { reminderEnabled = it },
                                                { remindersCountShown = it },
                                            )
                                        },
                                        modifier = Modifier.testTag("paywall.reminder-toggle"),
                                        enabled = true,
                                        colors = SwitchDefaults.colors(
                                            checkedThumbColor = ThemeTokens.colorScheme.switchThumbOn,
                                            checkedTrackColor = ThemeTokens.colorScheme.switchTrackOn,
                                            checkedBorderColor = ThemeTokens.colorScheme.switchBorderOn,
                                            uncheckedThumbColor = ThemeTokens.colorScheme.switchThumbOff,
                                            uncheckedBorderColor = ThemeTokens.colorScheme.switchBorderOff,
                                            uncheckedTrackColor = ThemeTokens.colorScheme.switchTrackOff,
                                        ),
                                    )
                                }
                            }

                            Spacer(modifier = Modifier.height(8.dp))

                            // priceLabel(state.product) is inserted into the button format string,
                            // so the button text follows whatever product the state holds.
                            LivingPremiumButton(
                                text = stringResource(R.string.paywall_purchase_button, priceLabel(state.product)),
                                modifier = Modifier.fillMaxWidth(),
                                onClick = { onPurchaseClicked(onPurchase) },
                            )

                            // Three equal weight(1f) links split the row width into thirds
                            // whatever their text lengths.
                            Row(modifier = Modifier.padding(vertical = 2.dp)) {
                                FooterLink(
                                    text = stringResource(R.string.terms),
                                    modifier = Modifier.weight(1f),
                                    onClick = { onTermsClicked(onTerms) },
                                )
                                FooterLink(
                                    text = stringResource(R.string.restore),
                                    modifier = Modifier.weight(1f),
                                    onClick = { onRestoreClicked(onRestore) },
                                )
                                FooterLink(
                                    text = stringResource(R.string.privacy),
                                    modifier = Modifier.weight(1f),
                                    onClick = { onPrivacyClicked(onPrivacy) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AnimatedHtwPaywallTitle(state: PremiumDataSupplier) {
    val label = state.product.label
    val title = stringResource(
        R.string.paywall_title,
        label,
        describeOffer(state.product.details, state.product.label),
    )
    val titleHighlight = stringResource(R.string.paywall_title_highlight, label)

    // The title is appended before searching, so offsets found in the plain title match positions
    // in the annotated string.
    val annotatedTitle = buildAnnotatedString {
        append(title)
        // Bold the highlighted part when it occurs in the title
        val (start, end) = findRange(title, titleHighlight)
        // findRange gives -1 as start when the highlight is absent; then the title is shown with
        // no bold span.
        if (start != -1) {
            addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
        }
    }

    Text(
        text = annotatedTitle,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        color = ThemeTokens.colorScheme.textPrimary,
        textAlign = TextAlign.Center,
        style = ThemeTokens.typography.headline,
    )
}

@Composable
private fun ReminderToggleRow(content: @Composable () -> Unit) {
    // The wrapper follows the theme styles: a card-background box with 16 by 8 dp padding, or else
    // a SurfaceCard pill.
    if (hasCardBackground(ThemeTokens.styles)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .cardBackground()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        ) {
            content()
        }
    } else {
        SurfaceCard(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 16.dp),
            shape = RoundedCornerShape(100.dp),
            content = content,
        )
    }
}

/**
 * The new value is stored first, then the count rises only when turning on, and the event is sent
 * on every change with the new value. From count 3, turning on stores true and 4; turning off
 * stores false and leaves 3.
 */
private fun onReminderChanged(
    remindersCountShown: Int,
    newValue: Boolean,
    setReminderEnabled: (Boolean) -> Unit,
    setRemindersCountShown: (Int) -> Unit,
) {
    setReminderEnabled(newValue)
    if (newValue) {
        setRemindersCountShown(remindersCountShown + 1)
    }
    Analytics.track(
        "Onboarding Premium View - Trial Reminder Status Changed",
        "Trial Reminder" to newValue,
    )
}

/**
 * Both events are recorded before onPurchaseClick runs, so they are sent before whatever the
 * caller starts in response to the tap.
 */
private fun onPurchaseClicked(onPurchaseClick: () -> Unit) {
    Analytics.track(
        "Purchase Touched",
        "Suborigin" to "Original Paywall",
    )

    Analytics.track(
        "Premium Screen - Purchase Button Tapped",
        "Origin" to "Onboarding",
    )
    onPurchaseClick()
}

/**
 * Sends one event with no properties, then forwards the tap.
 */
private fun onTermsClicked(onTermsClick: () -> Unit) {
    Analytics.track("Settings - Terms Touched")
    onTermsClick()
}

private fun onRestoreClicked(onRestoreClick: () -> Unit) {
    // Records the event with its suborigin property before calling the restore callback.
    Analytics.track("Restore Touched", "Suborigin" to "Original Paywall")
    onRestoreClick()
}

private fun onPrivacyClicked(onPrivacyClick: () -> Unit) {
    // Forwards the tap to onPrivacyClick with nothing done first.
    onPrivacyClick()
}

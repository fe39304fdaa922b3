/*
 * Draws the screen where a user reviews and manages their premium plan, using Compose.
 * ManageSubscriptionScreen reads a ManageSubscriptionScreenState, picks one content block from the plan
 * type (and, with no plan, from the whitelist settings), and passes taps back to caller callbacks
 * after logging analytics events. The content blocks share HeaderSubscription for the plan title
 * and CheckSubscription for dated rows. Each row's finish title and explanation come from a status
 * string matched in getManageSubscriptionFinishTitle and getManageSubscriptionFinishInformation.
 * Remembered local flags control the cancel alert and cancel sheet, and the trial reminder switch
 * writes to SettingsManager and schedules or cancels TrialReminderScheduler.
 */
package app.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

import java.util.Locale

import billing.BillingIssueType as BillingIssue
import billing.value

import com.velmerel.managers.Analytics
import com.velmerel.managers.HostDialogController as MessageHostState
import com.velmerel.managers.SubscriptionTier
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionStatus

import components.AppAlertDialog
import components.SurfaceCard as AppCard
import components.AppSnackbarHost
import ui.components.AppSwitch
import app.feed.AppTopBar
import app.feed.BackButton
import components.CancelSubscriptionSheet
import app.theme.PrimaryButton
import app.theme.SecondaryButton
import components.TextLinkButton
import app.feed.TrackScreen
import app.feed.TrackedBackHandler

import com.velmerel.vocabulary.R

import theme.AppTheme

import util.formatDate

/**
 * Holds no state except the two remembered dialog flags, and every outward action goes through a
 * callback, so the caller owns navigation, billing and restore. onSheetOptionClicked and
 * onRequestRefundClicked default to no-ops, so a caller that omits them gets a sheet option that
 * only closes the sheet and a refund link that does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManageSubscriptionScreen(
    state: ManageSubscriptionScreenState,
    hostState: MessageHostState,
    onManageSubscriptionClicked: () -> Unit,
    onCancelSubscription: () -> Unit,
    onPremiumClicked: () -> Unit,
    onRestoreClicked: () -> Unit,
    onClose: () -> Unit,
    onSheetOptionClicked: () -> Unit = {},
    onRequestRefundClicked: () -> Unit = {},
) {
    // Plain remember is not saveable, so both flags go back to false when the screen leaves
    // composition or the activity is recreated.
    var showCancelAlert by remember { mutableStateOf(false) }
    var showCancelSheet by remember { mutableStateOf(false) }

    // Each path out of the dialog clears showCancelAlert. In the cancel path, onCancelSubscription
    // runs only after the flag is cleared, so the alert is already gone when the caller acts.
    if (showCancelAlert) {
        AppAlertDialog(
            icon = R.drawable.ic_alert,
            title = stringResource(R.string.cancel_subscription_alert_title),
            message = stringResource(R.string.cancel_subscription_alert_message),
            primaryAction = stringResource(R.string.keep_subscription) to {
                Analytics.logEvent("Cancel Subscription Alert - Keep Subscription Button Tapped")
                showCancelAlert = false
            },
            secondaryAction = stringResource(R.string.cancel_subscription) to {
                Analytics.logEvent("Cancel Subscription Alert - Cancel Subscription Button Tapped")
                showCancelAlert = false
                onCancelSubscription()
            },
            onDismissRequest = { showCancelAlert = false },
        )
    }

    TrackScreen("Manage Premium Screen")

    Scaffold(
        containerColor = AppTheme.colors.background,
        topBar = {
            AppTopBar(
                title = stringResource(R.string.manage_premium_title),
                navigationIcon = {
                    BackButton(onClick = {
                        Analytics.trackBackButton("Manage Premium Screen")
                        onClose()
                    })
                }
            )
        },
        snackbarHost = {
            AppSnackbarHost(hostState)
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            // Applies 16dp padding and 12dp spacing between the top-level blocks; each content
            // composable then applies its own inner 24dp spacing.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Trial is grouped with the recurring plans, so it gets the dated purchase and end
                // rows rather than the lifetime text.
                when (state.premiumTier) {
                    SubscriptionTier.monthly, SubscriptionTier.yearly, SubscriptionTier.trial, SubscriptionTier.weekly -> {
                        SubscriptionPremiumContent(
                            subscription = state.premiumTier,
                            isTrial = state.isTrial,
                            status = state.subscriptionStatus.name,
                            purchaseDate = state.subscriptionStart,
                            expirationDate = state.subscriptionExpires,
                            billingIssue = state.billingIssueType,
                            canRequestRefund = state.showsRefundEntry,
                            onRequestRefund = onRequestRefundClicked,
                            onFixPayment = onManageSubscriptionClicked,
                            onCancelManageClicked = {
                                if (listOf(SubscriptionStatus.cancelled, SubscriptionStatus.expired).contains(state.subscriptionStatus)) {
                                    Analytics.logEvent("Manage Premium Screen - Manage Button Tapped")
                                    Analytics.logEvent("Manage Premium - Manage")
                                    onManageSubscriptionClicked()
                                } else {
                                    showCancelSheet = true
                                }
                            }
                        )
                    }

                    // Lifetime plans take no status or dates from state, and the button always
                    // goes to the manage callback with the same two events as the cancelled or
                    // expired branch.
                    SubscriptionTier.lifetime -> {
                        LifetimePremiumContent(
                            onCancelManageClicked = {
                                Analytics.logEvent("Manage Premium Screen - Manage Button Tapped")
                                Analytics.logEvent("Manage Premium - Manage")
                                onManageSubscriptionClicked()
                            }
                        )
                    }

                    SubscriptionTier.none -> {
                        // The whitelist check wins over state: with SubscriptionTier.none, a whitelisted
                        // user sees start and end dates from SettingsManager and none of the
                        // purchase, restore or refund buttons.
                        if (SettingsManager.isWhitelisted()) {
                            WhitelistPremiumContent(
                                formatDate(SettingsManager.getWhitelistStartDate()),
                                formatDate(SettingsManager.getWhitelistEndDate())
                            )
                        } else {
                            // A footer is built only for a former subscriber (one with a stored purchase date) whose status is
                            // expired and who has a non-empty expiration date. For example,
                            // a stored purchase date with expired status but an empty date yields null,
                            // and NoPremiumContent shows its default title and description.
                            val footer: (@Composable () -> Unit)? =
                                if (!state.subscriptionStart.isNullOrEmpty() &&
                                    state.subscriptionStatus == SubscriptionStatus.expired &&
                                    !state.subscriptionExpires.isNullOrEmpty()
                                ) {
                                    {
                                        // The elvis fallback only satisfies the nullable type,
                                        // because the condition above has already ruled out null
                                        // and empty.
                                        ExpiredSubscriptionFooter(state.subscriptionExpires ?: "")
                                    }
                                } else {
                                    null
                                }
                            NoPremiumContent(
                                onPremiumClicked = {
                                    Analytics.logEvent("Manage Premium Screen - Premium Button Tapped")
                                    Analytics.logEvent("Manage Premium - Premium")
                                    onPremiumClicked()
                                },
                                onRestoreClicked = {
                                    Analytics.logEvent("Manage Premium Screen - Restore Button Tapped")
                                    onRestoreClicked()
                                },
                                footer = footer,
                                showRequestRefund = state.showsRefundEntry,
                                onRequestRefund = onRequestRefundClicked
                            )
                        }
                    }
                }
            }

            if (showCancelSheet) {
                // The three lambdas differ in order: the first only hides the sheet, the second
                // hides it and then calls onSheetOptionClicked, and the third calls
                // onCancelSubscription before hiding it.
                CancelSubscriptionSheet(
                    { showCancelSheet = false },
                    {
                        showCancelSheet = false
                        onSheetOptionClicked()
                    },
                    {
                        onCancelSubscription()
                        showCancelSheet = false
                    }
                )
            }
        }
    }

    // This handler receives onClose directly. The top bar button, by contrast, calls
    // Analytics.logScreenDismissed itself before calling onClose.
    TrackedBackHandler("Manage Premium Screen", onClose)
}

/**
 * Shows the title, the plan header, one check row with the lifetime_info text, and the manage
 * button. date defaults to null and the screen above omits it, so the row's date text is empty.
 */
@Composable
fun LifetimePremiumContent(
    date: String? = null,
    onCancelManageClicked: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        Text(
            text = stringResource(R.string.manage_subscription_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        HeaderSubscription(
            stringResource(R.string.app_name) + " " + stringResource(R.string.plan_lifetime)
        )
        // isActive stays at its default true, so the row reads the started label followed by the
        // date. The description is then searched for the highlight phrase.
        CheckSubscription(
            icon = painterResource(R.drawable.ic_check),
            date = date ?: "",
            description = stringResource(R.string.lifetime_info)
        )
        // The weighted spacer takes whatever height is left in this Column, which pushes the
        // button to the bottom when the parent gives a bounded height.
        Spacer(Modifier.weight(1f))
        SecondaryButton(
            stringResource(R.string.manage_subscription_button),
            Modifier.fillMaxWidth(),
            onClick = onCancelManageClicked
        )
    }
}

/**
 * Shows a recurring or trial plan: a purchase row, an end row, an optional fix-payment button, a
 * trial reminder card, the manage button and an optional refund link. A non-null billingIssue
 * overrides status for the end row's icon, title and text.
 */
@Composable
fun SubscriptionPremiumContent(
    subscription: SubscriptionTier,
    purchaseDate: String? = null,
    status: String? = null,
    expirationDate: String? = null,
    isTrial: Boolean = false,
    billingIssue: BillingIssue? = null,
    canRequestRefund: Boolean = false,
    onRequestRefund: () -> Unit = {},
    onFixPayment: () -> Unit = {},
    onCancelManageClicked: () -> Unit,
) {
    val context = LocalContext.current
    // The initial switch value is read once from SettingsManager when first composed. After that,
    // onCheckedChange updates the local state and the stored setting together.
    var trialReminderEnabled by remember { mutableStateOf(SettingsManager.isTrialReminderEnabled()) }

    // Anything other than monthly or weekly, including trial and yearly, gets the yearly label.
    // For example, SubscriptionTier.trial shows app_name + " " + plan_yearly.
    val planTitle = when (subscription) {
        SubscriptionTier.monthly -> stringResource(R.string.app_name) + " " + stringResource(R.string.plan_monthly)
        SubscriptionTier.weekly -> stringResource(R.string.app_name) + " " + stringResource(R.string.plan_weekly)
        else -> stringResource(R.string.app_name) + " " + stringResource(R.string.plan_yearly)
    }

    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        Text(
            text = stringResource(R.string.manage_subscription_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        HeaderSubscription(planTitle)

        // Captured during composition so the draw lambda only closes over a plain Color value.
        val lineColor = AppTheme.colors.divider
        Column(
            // Vertical connector between the two check rows
            modifier = Modifier.drawWithCache {
                onDrawBehind {
                    // x = 14dp is the centre of the 28dp icons in CheckSubscription. With no
                    // description, the first row is 30dp tall because its text row has a 30dp
                    // minimum. Adding the 36dp spacer puts the second icon at 66 to 94dp, so the
                    // line from 19dp to 74dp runs from inside the first icon into the second.
                    drawLine(
                        lineColor,
                        Offset(14.dp.toPx(), 19.dp.toPx()),
                        Offset(14.dp.toPx(), 74.dp.toPx()),
                        4.dp.toPx()
                    )
                }
            }
        ) {
            // The first row keeps isActive true and has no description, so it shows only the
            // started label and the purchase date.
            CheckSubscription(painterResource(R.drawable.ic_check), purchaseDate ?: "")
            Spacer(Modifier.height(36.dp))
            // With a billing issue, the row uses the warning icon and billingIssue.value as its
            // status. Its title and text then come from the GracePeriod or AccountHold branches,
            // unless isTrial forces the trial text.
            if (billingIssue != null) {
                CheckSubscription(
                    painterResource(R.drawable.ic_warning),
                    expirationDate ?: "",
                    billingIssue.value,
                    false,
                    getManageSubscriptionFinishInformation(isTrial, billingIssue.value)
                )
            } else {
                CheckSubscription(
                    painterResource(R.drawable.ic_check),
                    expirationDate ?: "",
                    status,
                    false,
                    getManageSubscriptionFinishInformation(isTrial, status)
                )
            }
        }

        Spacer(Modifier.weight(1f))

        // Logs the issue type with the tap before calling onFixPayment, which the screen wires to
        // the same manage callback as the store management action.
        if (billingIssue != null) {
            SecondaryButton(
                stringResource(R.string.fix_payment),
                Modifier.fillMaxWidth(),
                onClick = {
                    Analytics.logEventWithProperties(
                        "Billing Recovery Manage Subscription - Fix Payment Button Tapped",
                        mapOf("Billing Issue Type" to billingIssue.value)
                    )
                    onFixPayment()
                }
            )
        }

        // Trial plans put the reminder card and manage button in a nested column with the same
        // 24dp spacing as the outer one, so the gap looks the same. Non-trial plans show only the
        // button.
        if (isTrial) {
            Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
                AppCard(
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(16.dp, 12.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(
                                text = stringResource(R.string.trial_reminder_title),
                                color = AppTheme.colors.textPrimary,
                                style = AppTheme.typography.label
                            )
                            Text(
                                text = stringResource(R.string.trial_reminder_description),
                                color = AppTheme.colors.textSecondary,
                                style = AppTheme.typography.body
                            )
                        }
                        AppSwitch(
                            checked = trialReminderEnabled,
                            onCheckedChange = { enabled ->
                                trialReminderEnabled = enabled
                                SettingsManager.setTrialReminderEnabled(enabled)
                                if (enabled) {
                                    TrialReminderScheduler.schedule(context)
                                } else {
                                    TrialReminderScheduler.cancel(context)
                                }
                                Analytics.logEventWithProperty(
                                    "Onboarding Premium View - Trial Reminder Status Changed",
                                    "Trial Reminder" to trialReminderEnabled
                                )
                            },
                            enabled = true,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = AppTheme.colors.switchThumbOn,
                                checkedTrackColor = AppTheme.colors.switchTrackOn,
                                checkedBorderColor = AppTheme.colors.switchBorderOn,
                                uncheckedThumbColor = AppTheme.colors.switchThumbOff,
                                uncheckedBorderColor = AppTheme.colors.switchBorderOff,
                                uncheckedTrackColor = AppTheme.colors.switchTrackOff
                            )
                        )
                    }
                }
                SecondaryButton(
                    stringResource(R.string.manage_subscription_button),
                    Modifier.fillMaxWidth(),
                    onClick = onCancelManageClicked
                )
            }
        } else {
            SecondaryButton(
                stringResource(R.string.manage_subscription_button),
                Modifier.fillMaxWidth(),
                onClick = onCancelManageClicked
            )
        }

        // The refund link comes last, below the manage button, and appears only when the state
        // allows a refund.
        if (canRequestRefund) {
            RequestRefundEntry(onRequestRefund)
        }
    }
}

/**
 * Shared by the subscribed and no-plan layouts, so both show the refund link the same way.
 */
@Composable
private fun RequestRefundEntry(onClick: () -> Unit) {
    TextLinkButton(
        stringResource(R.string.request_refund),
        Modifier.fillMaxWidth(),
        onClick = onClick
    )
}

/**
 * Reuses the dated row with the status fixed to "expired" and isTrial false, so the title is
 * finish_title_expired and the text is finish_info_expired.
 */
@Composable
private fun ExpiredSubscriptionFooter(date: String) {
    CheckSubscription(
        painterResource(R.drawable.ic_check),
        date,
        "expired",
        false,
        getManageSubscriptionFinishInformation(false, "expired")
    )
}

/**
 * Shows the header and two dated rows joined by the same connector line as the subscribed layout,
 * with no buttons.
 */
@Composable
fun WhitelistPremiumContent(
    startDate: String? = null,
    endDate: String? = null,
) {
    // lowercase(Locale.ROOT) applies locale-independent casing rules, so the label does not change
    // with the device language's rules, such as the Turkish dotted i.
    val title = stringResource(R.string.app_name) + " " +
        stringResource(R.string.whitelist_label).lowercase(Locale.ROOT)

    Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
        HeaderSubscription(title)

        val lineColor = AppTheme.colors.divider
        Column(
            // Vertical connector between the two check rows
            modifier = Modifier.drawWithCache {
                onDrawBehind {
                    drawLine(
                        lineColor,
                        Offset(14.dp.toPx(), 19.dp.toPx()),
                        Offset(14.dp.toPx(), 74.dp.toPx()),
                        4.dp.toPx()
                    )
                }
            }
        ) {
            CheckSubscription(painterResource(R.drawable.ic_check), startDate ?: "")
            Spacer(Modifier.height(36.dp))
            // Both rows use the defaults, so each shows the started label with its date and no
            // description.
            CheckSubscription(painterResource(R.drawable.ic_check), endDate ?: "")
        }
    }
}

/**
 * Shows the layout for users without a plan: either the caller's footer or the default title and
 * description, then the get-premium button, the restore link and an optional refund link.
 */
@Composable
fun NoPremiumContent(
    onPremiumClicked: () -> Unit,
    onRestoreClicked: () -> Unit,
    footer: (@Composable () -> Unit)? = null,
    showRequestRefund: Boolean = false,
    onRequestRefund: () -> Unit = {},
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A non-null footer takes the place of the heading text rather than being added below it.
        if (footer != null) {
            footer()
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
                Text(
                    text = stringResource(R.string.no_premium_title),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title
                )
                // no_premium_description is a format string, filled here with the app_name text.
                Text(
                    text = stringResource(R.string.no_premium_description, stringResource(R.string.app_name)),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body
                )
            }
        }
        // Takes the leftover height of this Column so the buttons sit below any free space.
        Spacer(Modifier.weight(1f))
        PrimaryButton(
            stringResource(R.string.get_premium),
            Modifier
                .fillMaxWidth()
                .background(Color.Transparent),
            true,
            onClick = onPremiumClicked
        )
        TextLinkButton(
            stringResource(R.string.restore_purchases),
            Modifier.fillMaxWidth(),
            onClick = onRestoreClicked
        )
        if (showRequestRefund) {
            RequestRefundEntry(onRequestRefund)
        }
    }
}

@Composable
fun HeaderSubscription(message: String) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the vocabulary flavor tints the premium icon
        val tint = if (listOf("motivation", "facts", "biblewidgets", "iam").contains("vocabulary")) {
            AppTheme.colors.textPrimary
        } else {
            Color.Unspecified
        }
        Icon(
            painterResource(R.drawable.ic_premium),
            "Premium",
            Modifier.size(28.dp),
            tint
        )
        Text(
            text = message,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.subtitle
        )
    }
}

/**
 * Draws one dated row: an icon, a title line made of a label plus the date, and an optional
 * description with one highlighted phrase. When isActive is true the label is the fixed started
 * text; otherwise it is derived from status.
 */
@Composable
fun CheckSubscription(
    icon: Painter,
    date: String,
    status: String? = null,
    isActive: Boolean = true,
    description: String = "",
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Passing Color.Unspecified as the tint draws the painter with no color filter, so the
        // check and warning icons keep their own artwork colors.
        Icon(icon, "Check", Modifier.size(28.dp), Color.Unspecified)
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The 30dp minimum keeps the title line at least as tall as the 28dp icon beside it,
            // and the connector line offsets in the callers are measured from this height.
            Row(
                modifier = Modifier.heightIn(min = 30.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = buildAnnotatedString {
                        withStyle(SpanStyle(color = AppTheme.colors.textPrimary)) {
                            if (isActive) {
                                append(stringResource(R.string.subscription_started_label))
                            } else {
                                // status is passed explicitly here, so a null status reaches the
                                // default branch (finish_title_default) instead of triggering the
                                // parameter default that reads SettingsManager.
                                append(getManageSubscriptionFinishTitle(status))
                            }
                        }
                        // Both spans use the same textPrimary color, so the label and date read as
                        // one line with a single space between them.
                        append(" ")
                        withStyle(SpanStyle(color = AppTheme.colors.textPrimary)) {
                            append(date)
                        }
                    },
                    style = AppTheme.typography.caption
                )
            }
            // An empty description, which is the default, skips the second text entirely.
            if (description.length > 0) {
                val highlight = stringResource(R.string.manage_info_highlight)
                // Only the first occurrence of the highlight phrase is colored; indexOf returns -1
                // when the phrase is absent, leaving the text unstyled. For example, a phrase of
                // length 8 found at index 20 is colored over characters 20 to 27, because the end
                // index 28 is exclusive.
                val index = description.indexOf(highlight)
                Text(
                    text = buildAnnotatedString {
                        append(description)
                        if (index != -1) {
                            addStyle(
                                SpanStyle(color = AppTheme.colors.accent),
                                index,
                                highlight.length + index
                            )
                        }
                    },
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body
                )
            }
        }
    }
}

@Composable
fun getManageSubscriptionFinishInformation(isTrial: Boolean, status: String? = null): String {
    // isTrial is checked before status, so a trial that is cancelled or has a billing issue still
    // gets finish_info_trial.
    return if (isTrial) {
        stringResource(R.string.finish_info_trial)
    } else {
        // "cancelled" shows its own text plus the expired text on a new line. Strings are compared
        // exactly, so a different case such as "Cancelled" falls to the default text.
        when (status) {
            "expired" -> stringResource(R.string.finish_info_expired)
            "cancelled" -> stringResource(R.string.finish_info_cancelled) + "\n" + stringResource(R.string.finish_info_expired)
            BillingIssue.GracePeriod.value -> stringResource(R.string.finish_info_grace_period)
            BillingIssue.AccountHold.value -> stringResource(R.string.finish_info_account_hold)
            else -> stringResource(R.string.finish_info_default)
        }
    }
}

@Composable
fun getManageSubscriptionFinishTitle(status: String? = SettingsManager.getSubscriptionStatus()): String {
    return when (status) {
        "expired" -> stringResource(R.string.finish_title_expired)
        "cancelled" -> stringResource(R.string.finish_title_cancelled)
        BillingIssue.GracePeriod.value -> stringResource(R.string.finish_title_grace_period)
        BillingIssue.AccountHold.value -> stringResource(R.string.finish_title_account_hold)
        else -> stringResource(R.string.finish_title_default)
    }
}

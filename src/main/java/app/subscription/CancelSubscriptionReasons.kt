/*
 * Builds the Compose screens of a subscription cancellation flow: an issue picker, a reason
 * picker, a free-text feedback screen and a retention screen that offers an upgrade purchase. The
 * issue and reason pickers hold no state of their own. They read the current selection from a
 * CancelReasonsRoutingState and report every tap through callbacks. ReasonDescriptionContent and
 * RetentionOfferFlow keep their own remembered state instead. RetentionOfferFlow fetches product
 * details once, shows RetentionOfferScreen (which lays out UpgradeContent) and, after a decline,
 * swaps in the caller's feedback content. Every screen sends system back to the same callback as
 * its top-bar button.
 */
package app.subscription

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import billing.OfferInfo
import app.feed.AppButton
import app.feed.AppTextButton
import app.feed.AppTextField
import app.feed.AppTopBar
import app.feed.BackButton
import app.feed.BulletItem
import app.feed.CloseButton
import app.feed.SectionHeader
import app.feed.SelectableRow
import app.feed.TrackScreen
import app.feed.TrackedBackHandler
import app.pricing.OfferTextFormatter
import app.icons.ThemeTokens
import app.theme2.textFieldColors
import app.screen.BaseActivity
import com.velmerel.managers.AlreadySubscribedException
import com.velmerel.managers.Analytics
import com.velmerel.managers.BillingManager
import com.velmerel.managers.PurchaseError
import com.velmerel.managers.PurchaseRequest
import com.velmerel.managers.ToastManager
import com.velmerel.managers.UserPreferences
import com.velmerel.view.menu.settings.subscription.CancelSubscriptionReasonsActivity
import com.revenuecat.purchases.PurchasesErrorCode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.velmerel.vocabulary.R.string as StringRes
import com.velmerel.vocabulary.R.drawable as TextResources

/**
 * Issue picker. The caller owns the selection and free text in state and applies changes through
 * the callbacks. The screen only reflects state, so a tap does nothing visible until the caller
 * updates state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancelIssuesScreen(
    state: CancelReasonsRoutingState,
    onViewed: () -> Unit,
    onIssueSelected: (CancelIssue) -> Unit,
    onIssueTextChanged: (String) -> Unit,
    onSendEmail: () -> Unit,
    onProceed: () -> Unit,
    onBack: () -> Unit
) {
    // Keyed on Unit, so onViewed runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        onViewed()
    }

    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(StringRes.E2),
                navigationIcon = {
                    BackButton(onClick = onBack)
                }
            )
        },
        containerColor = ThemeTokens.colors.background
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Takes the leftover height through weight(1f) and scrolls on its own. This keeps the
            // two action buttons below it pinned to the bottom however long the list grows.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(StringRes.l2),
                    color = ThemeTokens.colors.textPrimary,
                    style = ThemeTokens.typography.title
                )

                SectionHeader(
                    title = stringResource(StringRes.k2)
                )

                // One row per CancelIssue entry, in declaration order. A row shows as selected
                // only when it equals state.selectedIssue, so at most one is marked, and none
                // while the selection is null.
                CancelIssue.entries.forEach { issue ->
                    SelectableRow(
                        text = stringResource(issue.labelRes),
                        selected = state.selectedIssue == issue,
                        onClick = { onIssueSelected(issue) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // The free-text field appears only while state reports the "other" issue. Its text
                // stays in state.issueText, so any typed text comes back if that issue is chosen
                // again.
                if (state.isIssueOther) {
                    AppTextField(
                        value = state.issueText,
                        onValueChange = onIssueTextChanged,
                        label = stringResource(StringRes.n2),
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                        colors = textFieldColors(ThemeTokens.colors)
                    )
                }
            }

            // Sending email stays disabled until state.hasSelectedIssue is true. The proceed
            // button below it has no such gate.
            AppButton(
                text = stringResource(StringRes.zn),
                modifier = Modifier.fillMaxWidth(),
                enabled = state.hasSelectedIssue,
                onClick = onSendEmail
            )

            AppTextButton(
                text = stringResource(StringRes.z2),
                modifier = Modifier.fillMaxWidth(),
                onClick = onProceed
            )
        }
    }

    // Sends system back to the same onBack as the top-bar button, under this screen name.
    TrackedBackHandler(
        screenName = "Cancel Subscription Issues Screen",
        onBack = onBack
    )
}

/**
 * Wraps ReasonDescriptionContent in the shared top bar. The typed description goes straight to
 * onContinue, and closing the screen discards it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancelReasonsScreen(
    onClose: () -> Unit,
    onContinue: (String) -> Unit
) {
    // Records the view. The top-bar back button separately logs the screen name before calling
    // onClose.
    TrackScreen("Cancel Subscription Feedback Screen - Viewed")

    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(StringRes.E2),
                navigationIcon = {
                    BackButton(
                        onClick = {
                            Analytics.logScreen("Cancel Subscription Feedback Screen")
                            onClose()
                        }
                    )
                }
            )
        },
        containerColor = ThemeTokens.colors.background
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Centred in a Box, but the content fills the available size itself. Its bottom spacer
            // can therefore push the continue button to the bottom edge.
            ReasonDescriptionContent(onContinue = onContinue)
        }
    }
    // System back calls onClose without the extra logScreen call the top-bar button makes.
    TrackedBackHandler(
        screenName = "Cancel Subscription Feedback Screen",
        onBack = onClose
    )
}

/**
 * Free-text feedback with two ways to submit: the keyboard Send action and the button. Both pass
 * the current description to onContinue, and an empty string is passed as-is.
 */
@Composable
fun ReasonDescriptionContent(
    onContinue: (String) -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Handed to the text field. Nothing in this function calls requestFocus on it.
    val focusRequester = remember { FocusRequester() }
    // Tied to this composable's lifetime. If the content leaves composition during the delay
    // below, the pending onContinue is cancelled and never runs.
    val coroutineScope = rememberCoroutineScope()
    // Survives recomposition but not leaving composition, so the text resets when this content is
    // removed and shown again.
    var description by remember { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.Start
    ) {
        SectionHeader(
            title = stringResource(StringRes.D2)
        )
        AppTextField(
            value = description,
            onValueChange = { description = it },
            label = stringResource(StringRes.A2),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Send
            ),
            keyboardActions = KeyboardActions(
                onSend = {
                    focusManager.clearFocus()
                    // Let the keyboard close before moving on
                    coroutineScope.launch {
                        // The description is read when the coroutine resumes. Text changed within
                        // these 500 ms is therefore included.
                        delay(500)
                        onContinue(description)
                    }
                }
            ),
            focusRequester = focusRequester,
            colors = textFieldColors(ThemeTokens.colors)
        )

        // Takes all leftover height so the button sits at the bottom of the Column.
        Spacer(modifier = Modifier.weight(1f))

        // Calls onContinue at once, without the focus clearing and delay of the Send action.
        AppButton(
            text = stringResource(StringRes.w2),
            modifier = Modifier.fillMaxWidth(),
            onClick = { onContinue(description) }
        )
    }
}

/**
 * Retention step of the flow. It loads two products, offers an upgrade purchase, and on decline
 * renders the caller's feedback content in its place. All three paths log analytics with the same
 * current_sku, target_sku and current_tier parameters.
 */
@Composable
fun RetentionOfferFlow(
    activity: BaseActivity,
    onClose: () -> Unit,
    feedback: @Composable () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // The purchase target. It is bought on upgrade, logged as target_sku, and its offer fills the
    // current slot of UpgradeContent.
    val currentOfferSku = remember { context.getString(StringRes.ij) }
    val offerSku = remember { context.getString(StringRes.kj) }
    // An empty string when no tier is stored, so analytics always receives a non-null value.
    val currentTier = remember { UserPreferences.premiumTier.orEmpty() }
    // Taken from the launching activity's intent and sent only to analytics as current_sku. An
    // empty string when the extra is absent.
    val offerCurrentSku = remember {
        activity.intent.getStringExtra("com.velmerel.view.subscription.EXTRA_CURRENT_SKU")
            .orEmpty()
    }

    // Both offers are null until the fetch below finishes, or for good if their SKU is not among
    // the results. Meanwhile UpgradeContent shows empty names and prices.
    var currentOffer by remember { mutableStateOf<OfferInfo?>(null) }
    var offer by remember { mutableStateOf<OfferInfo?>(null) }
    // Once set by the decline callback, nothing here sets it back. The offer screen stays replaced
    // for as long as this composable is remembered.
    var declined by remember { mutableStateOf(false) }

    // Runs once per entry into composition. Setting these two state values recomposes the offer
    // screen with the fetched data.
    LaunchedEffect(Unit) {
        val offers = BillingManager.productDetails()
        // find returns the first product with a matching SKU, or null if there is none.
        currentOffer = offers.find { it.sku == currentOfferSku }
        offer = offers.find { it.sku == offerSku }
    }

    // Switching on remembered state keeps the transition inside this composable. The feedback slot
    // is only composed after a decline.
    if (declined) {
        feedback()
    } else {
        RetentionOfferScreen(
            currentOffer = currentOffer,
            offer = offer,
            onUpgrade = {
                Analytics.logEvent(
                    eventName = "Cancel Retention Offer Screen - Upgrade Tapped",
                    params = mapOf(
                        "current_sku" to offerCurrentSku,
                        "target_sku" to currentOfferSku,
                        "current_tier" to currentTier
                    )
                )
                scope.launch {
                    // Suspends in the composition scope until the purchase ends. It yields a
                    // Result that is split below into success and failure.
                    val result = BillingManager.purchaseAndWait(
                        activity,
                        currentOfferSku,
                        PurchaseRequest(
                            "Premium Purchased",
                            "Manage Subscription"
                        )
                    )
                    // On success a toast is shown, then activity.onPurchaseCompleted runs. On
                    // failure the error is logged with its PurchaseError code, or an empty string
                    // when it is not a PurchaseError.
                    result.fold(
                        onSuccess = {
                            Analytics.logEvent(
                                eventName = "Cancel Retention Offer Screen - Upgrade Success",
                                params = mapOf(
                                    "current_sku" to offerCurrentSku,
                                    "target_sku" to currentOfferSku,
                                    "current_tier" to currentTier
                                )
                            )
                            ToastManager.show(context.getString(StringRes.dj))
                            activity.onPurchaseCompleted(activity)
                        },
                        onFailure = { error ->
                            val purchaseError = error as? PurchaseError
                            Analytics.logEvent(
                                eventName = "Cancel Retention Offer Screen - Upgrade Error",
                                params = mapOf(
                                    "current_sku" to offerCurrentSku,
                                    "target_sku" to currentOfferSku,
                                    "current_tier" to currentTier,
                                    "error_code" to (purchaseError?.code?.toString() ?: "")
                                )
                            )
                            when {
                                // Checked before the PurchaseError branch, so an
                                // already-subscribed failure always gets its own message.
                                error is AlreadySubscribedException -> {
                                    ToastManager.show("Already subscribed to this offer")
                                }
                                // A user-cancelled purchase matches no branch and shows nothing.
                                // Any other non-PurchaseError failure also shows nothing.
                                purchaseError != null &&
                                    purchaseError.code != PurchasesErrorCode.PurchaseCancelledError.code -> {
                                    ToastManager.show("Error upgrading subscription")
                                }
                            }
                        }
                    )
                }
            },
            onDecline = {
                Analytics.logEvent(
                    eventName = "Cancel Retention Offer Screen - Decline Tapped",
                    params = mapOf(
                        "current_sku" to offerCurrentSku,
                        "target_sku" to currentOfferSku,
                        "current_tier" to currentTier
                    )
                )
                declined = true
            },
            onClose = onClose
        )
    }
}

/**
 * Thin layout around UpgradeContent with a close button. Decline maps to UpgradeContent's cancel
 * action, and closing leaves the flow without the decline event.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RetentionOfferScreen(
    currentOffer: OfferInfo?,
    offer: OfferInfo?,
    onUpgrade: () -> Unit,
    onDecline: () -> Unit,
    onClose: () -> Unit
) {
    // Records the view on each entry. Closing by the top-bar button also logs the screen name, but
    // closing by system back does not.
    TrackScreen("Cancel Retention Offer Screen - Viewed")
    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(StringRes.E2),
                navigationIcon = {
                    CloseButton(
                        onClick = {
                            Analytics.logScreen("Cancel Retention Offer Screen")
                            onClose()
                        }
                    )
                }
            )
        },
        containerColor = ThemeTokens.colors.background
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // showCancel is fixed to true here, so the decline button is always offered.
            UpgradeContent(
                current = currentOffer,
                target = offer,
                showCancel = true,
                onUpgrade = onUpgrade,
                onCancel = onDecline
            )
        }
    }
    // System back calls onClose, just like the close button, but skips its logScreen call.
    TrackedBackHandler(
        screenName = "Cancel Retention Offer Screen",
        onBack = {
            onClose()
        }
    )
}

/**
 * Reason picker driven entirely by state. Selection and the "other" text go back through the
 * callbacks, and continue is always enabled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RoutedCancelReasonsScreen(
    state: CancelReasonsRoutingState,
    onReasonSelected: (CancelReason) -> Unit,
    onReasonTextChanged: (String) -> Unit,
    onContinue: () -> Unit,
    onClose: () -> Unit
) {
    // Records the view. The back button logs under the feedback screen name, matching the back
    // handler below.
    TrackScreen("Cancel Subscription Reasons Screen - Viewed")

    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(StringRes.E2),
                navigationIcon = {
                    BackButton(
                        onClick = {
                            Analytics.logScreen("Cancel Subscription Feedback Screen")
                            onClose()
                        }
                    )
                }
            )
        },
        containerColor = ThemeTokens.colors.background
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Scrollable content area
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SectionHeader(
                    title = stringResource(StringRes.D2)
                )

                Text(
                    text = stringResource(StringRes.p2),
                    style = ThemeTokens.typography.subtitle,
                    color = ThemeTokens.colors.textPrimary
                )

                // One row per CancelReason entry. It is marked only when equal to
                // state.selectedReason.
                CancelReason.entries.forEach { reason ->
                    SelectableRow(
                        text = stringResource(reason.labelRes),
                        selected = state.selectedReason == reason,
                        onClick = { onReasonSelected(reason) },
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // Shows the free-text field only for the "other" reason. The text stays in
                // state.reasonText.
                if (state.isReasonOther) {
                    AppTextField(
                        value = state.reasonText,
                        onValueChange = onReasonTextChanged,
                        label = stringResource(StringRes.A2),
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                        colors = textFieldColors(ThemeTokens.colors)
                    )
                }
            }

            // Fixed button at bottom
            AppButton(
                text = stringResource(StringRes.z2),
                modifier = Modifier.fillMaxWidth(),
                onClick = onContinue
            )
        }
    }
    // System back goes to onClose without the logScreen call the top-bar button makes.
    TrackedBackHandler(
        screenName = "Cancel Subscription Feedback Screen",
        onBack = onClose
    )
}

/**
 * Presentational upgrade card. Both offers may be null, and any missing value becomes an empty
 * string in the texts.
 */
@Composable
fun UpgradeContent(
    current: OfferInfo? = null,
    target: OfferInfo? = null,
    showCancel: Boolean,
    onUpgrade: () -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    // A null offer gives an empty title and price. This happens, for example, before
    // RetentionOfferFlow's fetch returns.
    val currentName = current?.title ?: ""
    val currentPrice = current?.price ?: ""
    val targetPrice = target?.price ?: ""
    // Percentage saved relative to the target price
    val discount = remember(currentPrice, targetPrice) {
        // Prices are parsed as plain numbers. A string with a currency sign or a comma gives null
        // and counts as 0.
        val tVal = targetPrice.toFloatOrNull() ?: 0f
        val cVal = currentPrice.toFloatOrNull() ?: 0f
        // The percentage is computed only when both prices are positive, and it is truncated by
        // toInt. For example, target "9.99" and current "4.99" give (9.99 - 4.99) / 9.99 * 100 =
        // 50.05, which shows as "50%". Otherwise the text is empty.
        if (tVal > 0f && cVal > 0f) {
            "${((tVal - cVal) / tVal * 100).toInt()}%"
        } else {
            ""
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Adds fixed space above the image, separate from the Column's 16.dp item spacing.
        Spacer(modifier = Modifier.height(16.dp))

        // Main content
        Image(
            painter = painterResource(TextResources.K3),
            contentDescription = null,
            modifier = Modifier.height(140.dp)
        )

        // The discount string is formatted into the headline. An empty discount still renders the
        // rest of the text.
        Text(
            text = stringResource(StringRes.Ei, discount),
            modifier = Modifier.fillMaxWidth(),
            color = ThemeTokens.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.headline
        )

        Spacer(modifier = Modifier.height(16.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            BulletItem(stringResource(StringRes.Im))
            BulletItem(stringResource(StringRes.Jm))
            // Built from the current offer's name and price through OfferTextFormatter, so it
            // stays in step with the offer that will be bought.
            BulletItem(
                OfferTextFormatter.format(
                    context, currentName, currentPrice, StringRes.Km
                )
            )
        }

        // Flexible space that pushes the action buttons to the bottom of the Column.
        Spacer(modifier = Modifier.weight(1f))

        // Bottom
        AppButton(
            text = stringResource(StringRes.mm, currentName),
            modifier = Modifier.fillMaxWidth(),
            onClick = onUpgrade
        )

        // Left out entirely when showCancel is false, so callers that hide it never see onCancel
        // invoked.
        if (showCancel) {
            AppTextButton(
                text = stringResource(StringRes.q2),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancel
            )
        }
    }
}

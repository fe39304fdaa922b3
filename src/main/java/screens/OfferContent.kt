/*
 * Lays out the special-event paywalls: two public screens fill one shared scaffold with their
 * offer text and decide whether buying is possible. OfferScaffold draws the close button, the
 * campaign name, a scrolling offer area, the Continue purchase button and a row of three links. It
 * routes every tap to the caller's callbacks without acting on any itself. The snackbar host shows
 * messages from the given HostDialogController.
 */
package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.feed.CloseButton
import app.theme.PrimaryButton
import com.velmerel.managers.HostDialogController
import com.velmerel.vocabulary.R
import components.AppSnackbarHost
import paywall.PremiumUiState
import theme.AppTheme

/**
 * The special-event paywall selling the event's lifetime product: the event's name, today's
 * [date] and [time], the [price], when the offer ends ([endLabel]), buy, and the restore, other
 * plans and support links.
 */
@Composable
fun LifetimeOfferContent(
    snackbarHost: HostDialogController,
    date: String,
    time: String,
    price: String,
    endLabel: String,
    onClose: () -> Unit,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onOthers: () -> Unit,
    onSupport: () -> Unit,
    campaignName: String,
) {
    // Buying is always enabled here. The date, time, price and end label are shown exactly as the
    // caller formatted them.
    OfferScaffold(snackbarHost, campaignName, onClose, onPurchase, onRestore, onOthers, onSupport, purchaseEnabled = true) {
        Text(
            text = stringResource(R.string.offer_today, date, time),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
        )
        Text(
            text = stringResource(R.string.offer_lifetime_price, price),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        Text(
            text = stringResource(R.string.offer_ends, endLabel),
            color = AppTheme.colors.textAccent,
            style = AppTheme.typography.body,
        )
    }
}

/**
 * The special-event paywall selling the yearly plan at the store's price; when the store does not
 * list the plan it says the store is not available and buying is off.
 */
@Composable
fun YearlyOfferContent(
    snackbarHost: HostDialogController,
    uiState: PremiumUiState,
    onClose: () -> Unit,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onOthers: () -> Unit,
    onSupport: () -> Unit,
    campaignName: String,
) {
    // A blank price means the store did not list the yearly plan.
    val price = uiState.yearlyOffer.price
    // Purchase needs both a price and a finished load: with price "" or isLoading true, the button
    // is off.
    OfferScaffold(
        snackbarHost, campaignName, onClose, onPurchase, onRestore, onOthers, onSupport,
        purchaseEnabled = price.isNotBlank() && !uiState.isLoading,
    ) {
        // For example, with a blank price the title shows the store-unavailable message in place
        // of the price line.
        Text(
            text = if (price.isNotBlank()) {
                stringResource(R.string.offer_yearly_price, price)
            } else {
                stringResource(R.string.premium_subscription_store_not_available_message)
            },
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
    }
}

/**
 * The frame shared by both offers; offer() fills the scrolling area under the campaign name.
 */
@Composable
private fun OfferScaffold(
    snackbarHost: HostDialogController,
    campaignName: String,
    onClose: () -> Unit,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onOthers: () -> Unit,
    onSupport: () -> Unit,
    purchaseEnabled: Boolean,
    offer: @Composable () -> Unit,
) {
    // The Scaffold's inner padding is applied before the 24 dp margin, so the content keeps clear
    // of the space the Scaffold reserves.
    Scaffold(
        snackbarHost = { AppSnackbarHost(snackbarHost) },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // The test tags "paywall.close" and "paywall.purchase" let UI tests find the close
                // and purchase controls.
                CloseButton(Modifier.testTag("paywall.close"), onClose)
            }
            // Weight 1 lets the offer text scroll in the space left over, while the purchase
            // button and links stay at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = campaignName,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.headline,
                )
                offer()
            }
            // When purchaseEnabled is false the button is disabled, so onPurchase is not called.
            PrimaryButton(
                text = stringResource(R.string.premium_continue),
                modifier = Modifier.fillMaxWidth().testTag("paywall.purchase"),
                enabled = purchaseEnabled,
                onClick = onPurchase,
            )
            // Restore, other plans and support are spread evenly across one row.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                OfferLink(stringResource(R.string.restore_purchases), onRestore)
                OfferLink(stringResource(R.string.offer_other_plans), onOthers)
                OfferLink(stringResource(R.string.offer_support), onSupport)
            }
        }
    }
}

/**
 * A small centred caption link, used for the three secondary actions.
 */
@Composable
private fun OfferLink(text: String, onClick: () -> Unit) {
    TextButton(onClick = onClick) {
        Text(
            text = text,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
            textAlign = TextAlign.Center,
        )
    }
}

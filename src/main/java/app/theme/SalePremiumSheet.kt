/*
 * Draws the sale sheet purely from a SaleSheetState and the callbacks passed in; it holds no
 * state, so the body changes only when the caller passes a new state. The state's flags pick one
 * of three bodies, checked in order: loading, store unavailable, then the offer itself. The title
 * row with its close button and the terms and privacy links surround whichever body is chosen.
 */
package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.feed.CloseButton
import app.sale.SaleSheetState
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * The sale bottom sheet: the sale price against the regular one and a buy button; while the store
 * answers, a progress indicator; when it lists no sale plan, the message and a retry button.
 */
@Composable
fun SalePremiumSheetContent(
    onClose: () -> Unit,
    onPurchase: () -> Unit,
    onReload: () -> Unit,
    onTerms: () -> Unit,
    onPrivacy: () -> Unit,
    state: SaleSheetState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Because the title has a weight of 1f, the close button is pushed to the far end of the
        // row.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.sale_sheet_title),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title,
            )
            CloseButton(onClick = onClose)
        }
        when {
            // The branches are tried in order, so loading wins. For example, a state that is both
            // loading and storeUnavailable shows only the spinner.
            state.isLoading -> CircularProgressIndicator(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = AppTheme.colors.accent,
            )
            state.storeUnavailable -> {
                Text(
                    text = stringResource(R.string.premium_subscription_store_not_available_message),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body,
                )
                // Retry only calls onReload. The sheet leaves the unavailable body only when a new
                // state arrives with that flag cleared.
                PrimaryButton(stringResource(R.string.sale_sheet_reload), Modifier.fillMaxWidth(), onClick = onReload)
            }
            else -> {
                // The price shown depends on regularPrice. When it is blank, only the sale price
                // appears. When it is set, both prices are filled into the sale_sheet_price
                // string.
                Text(
                    text = if (state.regularPrice.isNotBlank()) {
                        stringResource(R.string.sale_sheet_price, state.salePrice, state.regularPrice)
                    } else {
                        state.salePrice
                    },
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body,
                )
                // The failure line and the purchased line are separate checks, so both can show at
                // once.
                if (state.purchaseFailed) {
                    Text(
                        text = stringResource(R.string.error_message),
                        color = AppTheme.colors.error,
                        style = AppTheme.typography.caption,
                    )
                }
                if (state.isPremium) {
                    Text(
                        text = stringResource(R.string.premium_purchased),
                        color = AppTheme.colors.success,
                        style = AppTheme.typography.caption,
                    )
                }
                // The button is disabled while isPurchasing is set or once isPremium is set. As a
                // result, onPurchase can only fire from an idle, non-premium state.
                PrimaryButton(
                    stringResource(R.string.sale_sheet_buy),
                    Modifier.fillMaxWidth(),
                    enabled = !state.isPurchasing && !state.isPremium,
                    onClick = onPurchase,
                )
            }
        }
        // This links row sits outside the when block, so it shows in all three bodies.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            TextButton(onClick = onTerms) {
                Text(stringResource(R.string.terms_of_use), color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
            }
            TextButton(onClick = onPrivacy) {
                Text(stringResource(R.string.privacy_policy), color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
            }
        }
    }
}

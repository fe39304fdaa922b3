/*
 * Shows a bottom sheet of a title, a message and three stacked full-width buttons, and hands each
 * choice back to the caller as a callback. The sheet keeps no state of its own, so the caller
 * decides whether it is composed at all.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.PrimaryButton
import app.theme.SecondaryButton
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * The sheet shown before cancelling an active subscription: keep it ([onDismiss], also on
 * dismissing the sheet), get help from support first ([onOption]) or go on to cancel ([onCancel]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CancelSubscriptionSheet(
    onDismiss: () -> Unit,
    onOption: () -> Unit,
    onCancel: () -> Unit,
) {
    // A swipe-away or an outside tap calls the same onDismiss as the keep button, so the caller
    // cannot tell them apart.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppTheme.colors.surface) {
        // spacedBy puts 12dp between each pair of the five children, with none before the first or
        // after the last.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = stringResource(R.string.cancel_sheet_title),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.title
            )
            Text(
                text = stringResource(R.string.cancel_sheet_message),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body
            )
            // Keeping is the only primary-styled button and comes first.
            PrimaryButton(text = stringResource(R.string.keep_subscription), modifier = Modifier.fillMaxWidth(), onClick = onDismiss)
            SecondaryButton(text = stringResource(R.string.cancel_sheet_support), modifier = Modifier.fillMaxWidth(), onClick = onOption)
            // Cancelling shares the secondary style with the support option.
            SecondaryButton(text = stringResource(R.string.cancel_subscription), modifier = Modifier.fillMaxWidth(), onClick = onCancel)
        }
    }
}

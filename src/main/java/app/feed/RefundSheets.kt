/*
 * Shows the three outcomes of a refund request as bottom sheets: granted, failed and declined.
 * Each public sheet passes its strings and buttons to the private RefundSheet, which lays out the
 * title, the message, an optional detail line and the buttons in one column. Dismissing a sheet by
 * swiping it or tapping outside runs the same callback as its closing button, so the caller has a
 * single way out to handle.
 */
package app.feed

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

/** The refund was granted; the button (or dismissing the sheet) calls [onPrimaryClick]. */
@Composable
fun SuccessSheet(onPrimaryClick: () -> Unit) {
    RefundSheet(
        title = stringResource(R.string.refund_success_title),
        message = stringResource(R.string.refund_success_message),
        onDismiss = onPrimaryClick,
    ) {
        PrimaryButton(text = stringResource(R.string.ok_button), modifier = Modifier.fillMaxWidth(), onClick = onPrimaryClick)
    }
}

/** The request failed, with the server's [errorCode] when it gave one. */
@Composable
fun ErrorSheet(errorCode: Int?, onPrimaryClick: () -> Unit) {
    // The detail line appears only when there is a code: errorCode 503 adds refund_error_code
    // formatted with 503, while null leaves only the title and the message.
    RefundSheet(
        title = stringResource(R.string.refund_error_title),
        message = stringResource(R.string.refund_error_message),
        detail = errorCode?.let { stringResource(R.string.refund_error_code, it) },
        onDismiss = onPrimaryClick,
    ) {
        PrimaryButton(text = stringResource(R.string.ok_button), modifier = Modifier.fillMaxWidth(), onClick = onPrimaryClick)
    }
}

/**
 * The refund was declined: the user can contact support ([onPrimaryClick]), read the help
 * ([onSecondaryClick]) or close ([onDoneClick], also on dismissing the sheet).
 */
@Composable
fun DeclinedSheet(
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onDoneClick: () -> Unit,
) {
    // Dismissal goes to onDoneClick rather than onPrimaryClick, so closing the sheet never starts
    // a support contact.
    RefundSheet(
        title = stringResource(R.string.refund_declined_title),
        message = stringResource(R.string.refund_declined_message),
        onDismiss = onDoneClick,
    ) {
        PrimaryButton(text = stringResource(R.string.refund_contact_support), modifier = Modifier.fillMaxWidth(), onClick = onPrimaryClick)
        SecondaryButton(text = stringResource(R.string.refund_help), modifier = Modifier.fillMaxWidth(), onClick = onSecondaryClick)
        SecondaryButton(text = stringResource(R.string.refund_done), modifier = Modifier.fillMaxWidth(), onClick = onDoneClick)
    }
}

/**
 * The sheet calls onDismiss when it is asked to close, but it stays shown for as long as the
 * caller keeps composing it, so each onDismiss must lead the caller to stop showing it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RefundSheet(
    title: String,
    message: String,
    onDismiss: () -> Unit,
    detail: String? = null,
    buttons: @Composable () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppTheme.colors.surface) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(text = title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
            Text(text = message, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
            // A null detail adds no element, so no extra 12 dp gap appears in its place.
            detail?.let { Text(text = it, style = AppTheme.typography.caption, color = AppTheme.colors.textSecondary) }
            buttons()
        }
    }
}

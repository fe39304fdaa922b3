package app.feed

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import theme.AppTheme

/** The feed screens' dialogs. */
object FeedDialogs {
    /** An alert with [message] and an OK button; OK or a tap outside calls [onDismiss]. */
    @Composable
    fun ShowAlert(message: String, onDismiss: () -> Unit) {
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(android.R.string.ok), color = AppTheme.colors.primary)
                }
            },
            text = { Text(text = message, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary) },
            containerColor = AppTheme.colors.surface,
        )
    }
}

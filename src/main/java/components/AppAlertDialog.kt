package components

import androidx.annotation.DrawableRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import theme.AppTheme

/**
 * The app's alert: [title] and [message] with a confirming button and, when given, a dismissing
 * one. Each button is its label paired with what a tap does; a tap outside or back calls
 * [onDismissRequest].
 */
@Composable
fun AppAlertDialog(
    onDismissRequest: () -> Unit,
    title: String,
    message: String,
    confirmButton: Pair<String, () -> Unit>,
    dismissButton: Pair<String, () -> Unit>? = null,
    @DrawableRes icon: Int? = null,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        icon = icon?.let { res ->
            { Icon(painter = painterResource(res), contentDescription = null, tint = AppTheme.colors.accent) }
        },
        title = {
            Text(title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary, textAlign = TextAlign.Center)
        },
        text = {
            Text(message, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary, textAlign = TextAlign.Center)
        },
        confirmButton = {
            TextButton(onClick = confirmButton.second) {
                Text(confirmButton.first, style = AppTheme.typography.button, color = AppTheme.colors.accent)
            }
        },
        dismissButton = dismissButton?.let { (label, onClick) ->
            {
                TextButton(onClick = onClick) {
                    Text(label, style = AppTheme.typography.button, color = AppTheme.colors.textSecondary)
                }
            }
        },
        containerColor = AppTheme.colors.sheetBackground,
    )
}

/**
 * The alert with an [icon] on top, a [primaryAction] (the recommended choice) and a
 * [secondaryAction]; each action is its label paired with what a tap does.
 */
@Composable
fun AppAlertDialog(
    @DrawableRes icon: Int?,
    title: String,
    message: String,
    primaryAction: Pair<String, () -> Unit>,
    secondaryAction: Pair<String, () -> Unit>?,
    onDismissRequest: () -> Unit,
) {
    AppAlertDialog(
        onDismissRequest = onDismissRequest,
        title = title,
        message = message,
        confirmButton = primaryAction,
        dismissButton = secondaryAction,
        icon = icon,
    )
}

package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.model.ShareResult
import com.velmerel.vocabulary.R
import kf.ShareOptions
import kf.ThemeRepository
import theme.AppTheme

/**
 * The share styles of the current theme, as the share sheet offers them: each theme's background
 * (its id) and each font (its name). A pick calls [onConfirm] with it; cancel, back or a tap
 * outside calls [onDismiss].
 */
@Composable
fun SharePopup(onDismiss: () -> Unit, onConfirm: (ShareResult) -> Unit) {
    val context = LocalContext.current
    val options = remember {
        val theme = ThemeRepository.currentTheme()
        ShareOptions.backgrounds(context, theme).map { (it.name ?: it.id) to ShareResult(it.id) } +
            ShareOptions.fonts(context, theme).map { it to ShareResult(it) }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.share), style = AppTheme.typography.title, color = AppTheme.colors.textPrimary) },
        text = {
            Column(modifier = Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState())) {
                options.forEach { (label, result) ->
                    Text(
                        text = label,
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.textPrimary,
                        modifier = Modifier.fillMaxWidth().clickable { onConfirm(result) }.padding(vertical = 12.dp),
                    )
                }
            }
        },
        confirmButton = {},
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel), style = AppTheme.typography.button, color = AppTheme.colors.textSecondary)
            }
        },
        containerColor = AppTheme.colors.sheetBackground,
    )
}

/** Calls [onDismiss] once, when it enters the composition (a step that is over). */
@Composable
fun DismissEffect(onDismiss: () -> Unit) {
    val current = rememberUpdatedState(onDismiss)
    LaunchedEffect(Unit) { current.value() }
}

/**
 * An error: [title] and [message] under [icon], with [action] (its label and what a tap does) and
 * a button that tries again ([onRetry]); back or a tap outside calls [onDismiss].
 */
@Composable
fun ErrorContent(
    @DrawableRes icon: Int,
    title: String,
    message: String,
    action: Pair<String, () -> Unit>,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
) {
    AppAlertDialog(
        onDismissRequest = onDismiss,
        title = title,
        message = message,
        confirmButton = action,
        dismissButton = stringResource(R.string.retry) to onRetry,
        icon = icon,
    )
}

package app.feed

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.vocabulary.R
import theme.AppTheme

/*
 * The update gate's dialogs and sheets (appupdates.UpdateGateHost), each a plain dialog. Each runs its
 * onOpenStore once as it shows: the gate records the view there. The blocked and required-update
 * dialogs can't be dismissed, so the app goes no further until it is updated.
 */

/** This version may no longer be used: Update opens the store listing. */
@Composable
fun BlockedDialog(onOpenStore: () -> Unit) {
    val context = LocalContext.current
    LaunchedEffect(Unit) { onOpenStore() }
    GateDialog(
        title = stringResource(R.string.update_blocked_title),
        message = stringResource(R.string.update_blocked_message),
        onUpdate = { QuoteNotificationIntents.openAppStore(context, context.packageName) },
    )
}

/** A newer version is required: Update starts the immediate update. */
@Composable
fun ForceUpdateDialog(onStartImmediateUpdate: () -> Unit, onOpenStore: () -> Unit) {
    LaunchedEffect(Unit) { onOpenStore() }
    GateDialog(
        title = stringResource(R.string.update_required_title),
        message = stringResource(R.string.update_required_message),
        onUpdate = onStartImmediateUpdate,
    )
}

/** A recommended update: Update starts the flexible update, Later (or a tap outside) puts it off. */
@Composable
fun SoftUpdateSheet(onStartUpdate: () -> Unit, onLater: () -> Unit, onOpenStore: () -> Unit) {
    LaunchedEffect(Unit) { onOpenStore() }
    GateDialog(
        title = stringResource(R.string.update_recommended_title),
        message = stringResource(R.string.update_recommended_message),
        onUpdate = onStartUpdate,
        onLater = onLater,
    )
}

/** After an update's download: Rate opens the store listing; Later (or a tap outside) dismisses it. */
@Composable
fun InAppReviewSheet(onRateApp: () -> Unit, onDismiss: () -> Unit) {
    val context = LocalContext.current
    GateDialog(
        title = stringResource(R.string.update_review_title),
        message = stringResource(R.string.update_review_message),
        onUpdate = {
            onRateApp()
            QuoteNotificationIntents.openAppStore(context, context.packageName)
        },
        onLater = onDismiss,
        updateLabel = stringResource(R.string.update_review_rate),
    )
}

/** A gate's dialog; without [onLater] it can't be dismissed (back and outside taps do nothing). */
@Composable
private fun GateDialog(
    title: String,
    message: String,
    onUpdate: () -> Unit,
    onLater: (() -> Unit)? = null,
    updateLabel: String = stringResource(R.string.update_button),
) {
    AlertDialog(
        onDismissRequest = { onLater?.invoke() },
        properties = DialogProperties(dismissOnBackPress = onLater != null, dismissOnClickOutside = onLater != null),
        containerColor = AppTheme.colors.background,
        title = { Text(text = title, color = AppTheme.colors.textPrimary) },
        text = { Text(text = message, color = AppTheme.colors.textPrimary) },
        confirmButton = {
            TextButton(onClick = onUpdate) { Text(text = updateLabel) }
        },
        dismissButton = onLater?.let { later ->
            { TextButton(onClick = later) { Text(text = stringResource(R.string.update_later_button)) } }
        },
    )
}

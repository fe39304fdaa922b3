package gate

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import app.screen.BaseActivity
import app.update.GateState
import app.update.InAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * Shows the update prompt that InAppUpdateManager's gate state demands, while the host screen is
 * resumed: Blocked and Force hold the app (no dismiss) until the update runs; Soft offers a
 * flexible update that can be put off. [showBlockingGate] is false on the splash, where only the
 * gates that hold the start (Blocked, Force) show and the recommended sheet waits for the next
 * screen.
 */
@Composable
fun UpdateGate(
    activity: BaseActivity,
    isResumed: State<Boolean>,
    updateLauncher: ActivityResultLauncher<IntentSenderRequest>,
    showBlockingGate: Boolean,
) {
    if (!isResumed.value) return

    val gateState by InAppUpdateManager.gateStateFlow.collectAsState()

    when (gateState) {
        GateState.Blocked -> {
            LaunchedEffect(Unit) { InAppUpdateManager.trackAppBlockedViewed() }
            GateDialog(
                title = stringResource(R.string.update_blocked_title),
                message = stringResource(R.string.update_blocked_message),
                onUpdate = { InAppUpdateManager.startUpdate(activity, updateLauncher, AppUpdateType.IMMEDIATE) },
                onLater = null,
            )
        }

        GateState.Force -> {
            LaunchedEffect(Unit) { InAppUpdateManager.trackUpdateRequiredViewed() }
            GateDialog(
                title = stringResource(R.string.update_required_title),
                message = stringResource(R.string.update_required_message),
                onUpdate = { InAppUpdateManager.startUpdate(activity, updateLauncher, AppUpdateType.IMMEDIATE) },
                onLater = null,
            )
        }

        GateState.Soft -> if (showBlockingGate) {
            LaunchedEffect(Unit) { InAppUpdateManager.trackRecommendedViewed() }
            GateDialog(
                title = stringResource(R.string.update_recommended_title),
                message = stringResource(R.string.update_recommended_message),
                onUpdate = { InAppUpdateManager.startUpdate(activity, updateLauncher, AppUpdateType.FLEXIBLE) },
                onLater = { InAppUpdateManager.trackRecommendedDeclined() },
            )
        }

        GateState.None -> Unit
    }
}

/** A gate's dialog; without [onLater] it can't be dismissed (back and outside taps do nothing). */
@Composable
private fun GateDialog(title: String, message: String, onUpdate: () -> Unit, onLater: (() -> Unit)?) {
    AlertDialog(
        onDismissRequest = { onLater?.invoke() },
        properties = DialogProperties(dismissOnBackPress = onLater != null, dismissOnClickOutside = onLater != null),
        containerColor = AppTheme.colors.background,
        title = { Text(text = title, color = AppTheme.colors.textPrimary) },
        text = { Text(text = message, color = AppTheme.colors.textPrimary) },
        confirmButton = {
            TextButton(onClick = onUpdate) { Text(text = stringResource(R.string.update_button)) }
        },
        dismissButton = onLater?.let { later ->
            { TextButton(onClick = later) { Text(text = stringResource(R.string.update_later_button)) } }
        },
    )
}

package components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velmerel.managers.HostDialogController
import com.velmerel.managers.HostDialogState
import theme.AppTheme

/**
 * The snackbar host of a screen's Scaffold. A snackbar comes up while [hostState] shows a state
 * (HostDialogController.applyState) and carries that state's text, in the app's colours.
 */
@Composable
fun AppSnackbarHost(hostState: HostDialogController, modifier: Modifier = Modifier) {
    SnackbarHost(hostState = hostState.hostState, modifier = modifier) { data ->
        val text = when (val state = hostState.getCurrentState()) {
            is HostDialogState.Message -> state.text
            null -> data.visuals.message
        }
        Snackbar(
            modifier = Modifier.padding(horizontal = 16.dp),
            containerColor = AppTheme.colors.cardBackground,
            contentColor = AppTheme.colors.textPrimary,
        ) {
            Text(text = text, style = AppTheme.typography.body)
        }
    }
}

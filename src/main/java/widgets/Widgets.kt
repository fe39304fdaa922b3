package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.feed.AppTopBar
import theme.AppTheme

/**
 * A modal that shows [message] beside a spinner while work runs; it cannot be dismissed, the
 * caller removes it when the work ends.
 */
@Composable
fun LoadingDialog(message: String) {
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    ) {
        Row(
            modifier = Modifier
                .background(AppTheme.colors.surface, AppTheme.shapes.medium)
                .padding(24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            CircularProgressIndicator(color = AppTheme.colors.primary)
            Text(text = message, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
        }
    }
}

/** The screen's top bar: [title] with [navigationIcon] (a back or close button) at its start. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScreenTopBar(title: String, navigationIcon: @Composable () -> Unit) {
    AppTopBar(title = title, navigationIcon = navigationIcon)
}

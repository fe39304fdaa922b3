/*
 * Builds a modal bottom sheet whose column stacks its slots in a fixed order: header, title,
 * message, custom content, primary button, then secondary button. Each optional slot is left out
 * entirely when null, so the column's 12dp spacing falls only between the slots that are present,
 * and a sheet given only a title and primary button shows just those two.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.PrimaryButton
import app.theme.SecondaryButton
import theme.AppTheme

/**
 * A bottom sheet with an optional [header] (a picture), its [title] and [message], optional
 * [content] (rows of settings) and a [primaryButton] with an optional [secondaryButton], each a
 * label with its action. [onShown] runs once when it shows, [onDismiss] when it is swiped or
 * tapped away.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CrosspostSheet(
    title: String,
    primaryButton: Pair<String, () -> Unit>,
    onDismiss: () -> Unit,
    header: (@Composable () -> Unit)? = null,
    message: String? = null,
    content: (@Composable () -> Unit)? = null,
    secondaryButton: Pair<String, () -> Unit>? = null,
    onShown: () -> Unit = {},
) {
    // Keyed on Unit, this runs onShown once when the sheet enters composition; recompositions do
    // not rerun it, and a different onShown passed later is never called.
    LaunchedEffect(Unit) { onShown() }
    // The sheet only reports the swipe or outside tap through onDismiss; the caller hides it by no
    // longer composing CrosspostSheet.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = AppTheme.colors.surface) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            header?.invoke()
            Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title, textAlign = TextAlign.Center)
            if (message != null) {
                Text(text = message, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body, textAlign = TextAlign.Center)
            }
            content?.invoke()
            // In each button pair, first is the label and second the click action; full width
            // makes the buttons stack.
            PrimaryButton(text = primaryButton.first, modifier = Modifier.fillMaxWidth(), onClick = primaryButton.second)
            if (secondaryButton != null) {
                SecondaryButton(text = secondaryButton.first, modifier = Modifier.fillMaxWidth(), onClick = secondaryButton.second)
            }
        }
    }
}

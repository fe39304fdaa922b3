package components

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.AppTheme

/**
 * A settings row: its [title], then [value] between a minus and a plus button, which call
 * [onDecrement] and [onIncrement] while [canDecrement] and [canIncrement] allow.
 */
@Composable
fun StepperRow(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    canDecrement: Boolean,
    canIncrement: Boolean,
    onDecrement: () -> Unit,
    onIncrement: () -> Unit,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f), color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
        TextButton(onClick = onDecrement, enabled = canDecrement) { Text("−", style = AppTheme.typography.title) }
        Text(value, color = AppTheme.colors.textPrimary, style = AppTheme.typography.subtitle)
        TextButton(onClick = onIncrement, enabled = canIncrement) { Text("+", style = AppTheme.typography.title) }
    }
}

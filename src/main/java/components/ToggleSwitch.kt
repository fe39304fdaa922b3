/*
 * Lays out an optional label and then either a progress ring or a Switch in one row, 8dp apart.
 * The loading flag decides which of the two is drawn, and the label does not depend on it.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * The app's on/off switch. With no [onCheckedChange] it only shows [checked]; while [loading] a
 * small progress ring stands in its place. [label], when given, is shown before the switch.
 */
@Composable
fun ToggleSwitch(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: ((Boolean) -> Unit)? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    label: String? = null,
    colors: SwitchColors = SwitchDefaults.colors(
        checkedThumbColor = AppTheme.colors.onPrimary,
        checkedTrackColor = AppTheme.colors.accent,
        uncheckedBorderColor = AppTheme.colors.outline,
    ),
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (label != null) {
            Text(label, style = AppTheme.typography.label, color = AppTheme.colors.textSecondary)
        }
        // While loading, the Switch is not composed at all, so checked, enabled and
        // onCheckedChange have no effect until loading turns false.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = AppTheme.colors.accent, strokeWidth = 2.dp)
        } else {
            // With a null onCheckedChange the Switch is not clickable and only shows checked; the
            // parent must pass the new value back as checked for a tap to show.
            Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled, colors = colors)
        }
    }
}

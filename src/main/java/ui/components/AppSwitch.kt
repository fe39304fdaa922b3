/*
 * Wraps the Material 3 switch so that every caller gets the theme's switch colours unless it
 * passes its own.
 */
package ui.components

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/**
 * The app's on/off switch: a Material 3 switch in the theme's switch colours unless [colors] is
 * given. A null [onCheckedChange] makes it display-only.
 */
@Composable
fun AppSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SwitchColors = appSwitchColors(),
) {
    // The switch holds no state and only shows checked. The caller must feed the new value back
    // from onCheckedChange, or the switch keeps showing the old value.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
    )
}

/**
 * This is a composable default value, evaluated at each AppSwitch call, so the colours follow
 * whichever AppTheme is current.
 */
@Composable
private fun appSwitchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = AppTheme.colors.switchCheckedThumb,
    checkedTrackColor = AppTheme.colors.switchCheckedTrack,
    checkedBorderColor = AppTheme.colors.switchCheckedBorder,
    uncheckedThumbColor = AppTheme.colors.switchUncheckedThumb,
    uncheckedTrackColor = AppTheme.colors.switchUncheckedTrack,
    uncheckedBorderColor = AppTheme.colors.switchUncheckedBorder,
)

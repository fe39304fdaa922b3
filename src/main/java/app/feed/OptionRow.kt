package app.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * One option of a list: its label, clickable while [enabled] (a disabled row is drawn in the
 * secondary text colour), with a divider under it when [showDivider].
 */
@Composable
internal fun OptionRow(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    showDivider: Boolean = true,
) {
    Column(modifier.clickable(enabled = enabled, onClick = onClick)) {
        Text(
            text = label,
            style = AppTheme.typography.body,
            color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 14.dp),
        )
        if (showDivider) HorizontalDivider(color = AppTheme.colors.divider)
    }
}

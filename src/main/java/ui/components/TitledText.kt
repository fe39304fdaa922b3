package ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A [title] with a [subtitle] under it. The subtitle comes first among the parameters, the order
 * the callers pass them in.
 */
@Composable
fun TitledText(
    subtitle: String,
    modifier: Modifier = Modifier,
    title: String,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
        Text(text = subtitle, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
    }
}

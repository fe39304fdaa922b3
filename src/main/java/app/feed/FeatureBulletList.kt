/*
 * Draws a title over a numbered list in one column, with each item on its own row after its number
 * counted from one.
 */
package app.feed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** A [title] over numbered [items] (steps or features), one a line. */
@Composable
fun FeatureBulletList(
    title: String,
    items: List<String>,
    modifier: Modifier = Modifier,
) {
    // The 8 dp spacing applies both between the title and the first row and between each pair of
    // rows.
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
        // Numbering is the index plus one, so index 0 shows "1." and three items read 1., 2., 3.;
        // an empty list shows only the title.
        items.forEachIndexed { index, item ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("${index + 1}.", style = AppTheme.typography.body, color = AppTheme.colors.textAccent)
                Text(item, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
            }
        }
    }
}

package app.feed

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** A radio mark: a ring, filled in the accent colour while [selected]. */
@Composable
fun RadioIndicator(selected: Boolean, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.border(2.dp, if (selected) AppTheme.colors.accent else AppTheme.colors.textSecondary, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        if (selected) Box(Modifier.size(12.dp).background(AppTheme.colors.accent, CircleShape))
    }
}

/** One option of a list of sizes: [label] and [trailingContent] (its mark) in [shape], highlighted while [selected]; a tap calls [onClick]. */
@Composable
fun SizeOptionItem(
    label: String,
    onClick: () -> Unit,
    selected: Boolean,
    shape: Shape,
    trailingContent: @Composable () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (selected) AppTheme.colors.background else AppTheme.colors.cardBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, modifier = Modifier.weight(1f), style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
        trailingContent()
    }
}

/** The shape of row [index] of a list whose last row is [lastIndex]: the first rounds its top corners, the last its bottom ones. */
fun itemShape(lastIndex: Int, index: Int): Shape {
    val radius = 12.dp
    return RoundedCornerShape(
        topStart = if (index == 0) radius else 0.dp,
        topEnd = if (index == 0) radius else 0.dp,
        bottomStart = if (index == lastIndex) radius else 0.dp,
        bottomEnd = if (index == lastIndex) radius else 0.dp,
    )
}

/** A section of a settings list: the full width, below its header. */
fun Modifier.sectionModifier(): Modifier = fillMaxWidth().padding(top = 8.dp)

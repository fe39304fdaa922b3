/*
 * Draws a titled row of tappable day circles whose labels begin at the locale's first weekday. It
 * keeps no state of its own: each tap only reports an index to onToggle, and the caller must pass
 * back an updated selected list for the circle to change colour.
 */
package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import theme.AppTheme
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Locale

/**
 * A row of the week's days under [title], from the locale's first day of the week; [selected]
 * says for each whether it is on, and a tap on one calls [onToggle] with its index.
 */
@Composable
fun DaySelectorRow(
    title: String,
    selected: List<Boolean>,
    modifier: Modifier = Modifier,
    onToggle: (Int) -> Unit,
) {
    val labels = remember {
        // Maps Calendar's numbering (Sunday = 1) onto DayOfWeek's (Monday = 1). Sunday gives (1 +
        // 5) % 7 + 1 = 7, which is SUNDAY; Monday gives (2 + 5) % 7 + 1 = 1, which is MONDAY.
        val first = DayOfWeek.of((Calendar.getInstance().firstDayOfWeek + 5) % 7 + 1)
        (0 until 7).map { first.plus(it.toLong()).getDisplayName(TextStyle.SHORT, Locale.getDefault()) }
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Box i carries label i, so selected must already be in the displayed order, as
            // getRotatedRepeatDays returns it, and the reported index is a position in that order.
            selected.forEachIndexed { index, on ->
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .background(if (on) AppTheme.colors.chipSelected else AppTheme.colors.chipUnselected, CircleShape)
                        .semantics { this.selected = on }
                        .clickable(role = Role.Checkbox) { onToggle(index) },
                    contentAlignment = Alignment.Center
                ) {
                    // Entries past the seventh get an empty label rather than failing.
                    Text(labels.getOrElse(index) { "" }, color = AppTheme.colors.chipText, style = AppTheme.typography.cardCaption)
                }
            }
        }
    }
}

package app.widget.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.misc.WidgetType
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.vocabulary.R
import theme.AppTheme
import ui.components.bounceClickable

/** A widget kind a picker lists: its [kind] and the provider class ([receiver]) that draws it. */
data class WidgetInfo(
    val kind: WidgetType,
    val receiver: Class<*>,
)

/**
 * A widget picker's content: the [widgets] to choose from, the kinds [selected] now, whether the
 * custom widget is offered as an entry of its own ([showCustomEntry]), whether the adding guide
 * closes the list ([showFooter]), whether a tap picks kinds ([isPickerMode]) rather than opening
 * one, and whether rows are divided ([showDivider]).
 */
data class WidgetState(
    val widgets: List<WidgetInfo>,
    val selected: Set<WidgetType> = emptySet(),
    val showCustomEntry: Boolean = true,
    val showFooter: Boolean = true,
    val isPickerMode: Boolean = false,
    val showDivider: Boolean = false,
)

/** The adding guide (title and steps) as a list item: WidgetsScreenComposables' header content. */
@Composable
fun LazyItemScope.WidgetsHeader() {
    WidgetsScreenComposables.itemContent(this)
}

/**
 * A widget picker over [state]: a row per widget kind with its name; in picker mode a tap (or its
 * box) turns the kind on or off and [onSelectionChanged] gets the new selection, else a tap opens
 * the kind ([onClick]).
 */
@Composable
fun WidgetsScreen(
    state: WidgetState,
    onClick: (WidgetInfo) -> Unit,
    onSelectionChanged: (Set<WidgetType>) -> Unit,
) {
    val widgets = state.widgets.filter { state.showCustomEntry || it.receiver != CustomQuotesWidget::class.java }
    LazyColumn(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        items(widgets) { info ->
            val selected = info.kind in state.selected
            val toggle = { onSelectionChanged(if (selected) state.selected - info.kind else state.selected + info.kind) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .bounceClickable({ if (state.isPickerMode) toggle() else onClick(info) })
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(info.kind.nameRes()),
                    modifier = Modifier.weight(1f),
                    style = AppTheme.typography.title,
                    color = AppTheme.colors.textPrimary,
                )
                if (state.isPickerMode) {
                    Checkbox(checked = selected, onCheckedChange = { toggle() })
                }
            }
            if (state.showDivider) HorizontalDivider(color = AppTheme.colors.textSecondary)
        }
        if (state.showFooter) {
            item { WidgetsHeader() }
        }
    }
}

/** The name a widget kind is shown under. */
fun WidgetType.nameRes(): Int = when (this) {
    WidgetType.standard -> R.string.widget_name_standard
    WidgetType.custom -> R.string.widget_name_custom
    WidgetType.streak -> R.string.widget_name_streak
    WidgetType.quiz -> R.string.widget_name_quiz
    WidgetType.fortuneCookie -> R.string.widget_name_fortune_cookie
    WidgetType.wordOfDay -> R.string.widget_name_word_of_day
}

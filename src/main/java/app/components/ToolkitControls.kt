/*
 * Small Compose building blocks for the toolkit screens, drawn with the AppTheme colours and
 * typography. They keep no state of their own. Callers pass in the current values, such as the
 * toggle state or the search query, and get taps and edits back through callbacks. While
 * LoadingOverlay is shown it takes all input meant for what lies beneath it.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** A full-screen dimmed layer with a spinner and [message], shown while work runs. */
@Composable
fun LoadingOverlay(message: String) {
    // The clickable with an empty handler takes every tap, so nothing underneath can be pressed
    // while the overlay is up. The black at 0.4 alpha only dims it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(enabled = true, onClick = {}),
        contentAlignment = Alignment.Center,
    ) {
        // spacedBy puts a fixed 12 dp gap between the spinner and the message.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            CircularProgressIndicator(color = AppTheme.colors.accent)
            Text(message, color = Color.White, style = AppTheme.typography.body)
        }
    }
}

/** A row with [title] and a switch showing [selected]; a tap anywhere calls [onClick]. */
@Composable
fun ToggleRow(
    title: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // The whole row is the touch target, and enabled = false turns off the row and the switch
    // together.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the switch leaves, which pushes the switch to
        // the row's end.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
        // The new checked value is ignored and onClick runs instead. The switch only moves when
        // the caller passes a new selected, and a tap on the row or on the switch reaches the same
        // handler.
        Switch(checked = selected, onCheckedChange = { onClick() }, enabled = enabled)
    }
}

/** A screen with [title] above a scrolling [content] column. */
@Composable
fun Toolbar(title: String, content: @Composable () -> Unit) {
    // The title scrolls with the content. A lazy list inside content would get unbounded height
    // here, which Compose rejects.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        Text(
            title,
            modifier = Modifier.padding(16.dp),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        content()
    }
}

/** A one-line search box showing [query]; each edit goes to [onQueryChange]. */
@Composable
fun SearchField(modifier: Modifier, query: String, onQueryChange: (String) -> Unit) {
    // The field is controlled: it shows only query, so an edit appears only after the caller
    // passes the new text back in.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier,
        singleLine = true,
        placeholder = { Text("Search", color = AppTheme.colors.textSecondary) },
    )
}

/** A chip labelled [label], highlighted when [selected]; a tap calls [onClick]. */
@Composable
fun SelectableChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // When not selected, Color.Unspecified keeps the chip's own label colour.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label, color = if (selected) AppTheme.colors.onPrimary else Color.Unspecified) },
    )
}

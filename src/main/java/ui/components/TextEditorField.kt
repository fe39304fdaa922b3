/*
 * A controlled multi-line editor: it shows value, reports each edit through onValueChange, and the
 * caller must pass the new text back. The field takes the height the Column has left after the
 * actions row. The default FocusRequester is remembered per call site, so a caller that needs to
 * focus the field must pass its own and call requestFocus on it.
 */
package ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A multi-line text box with [placeholder] while empty, taking the focus [focusRequester] asks
 * for, and [actions] (e.g. a paste button) under it at the end.
 */
@Composable
fun TextEditorField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusRequester: FocusRequester = remember { FocusRequester() },
    actions: @Composable () -> Unit = {},
) {
    // The caller's modifier sizes the whole editor. With weight(1f), the field grows only into
    // whatever height that modifier bounds.
    Column(modifier = modifier) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            textStyle = AppTheme.typography.body,
            placeholder = { Text(text = placeholder, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary) },
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .focusRequester(focusRequester),
        )
        // The actions sit right-aligned under the field. With the empty default, this Box still
        // adds its 8dp top padding.
        Box(modifier = Modifier.align(Alignment.End).padding(top = 8.dp)) { actions() }
    }
}

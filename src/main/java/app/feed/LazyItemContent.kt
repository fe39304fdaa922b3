/*
 * Extends LazyListScope with a generic helper that turns a list into option rows; the caller
 * supplies each entry's label, enabled flag and selection callback.
 */
package app.feed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier

/**
 * Adds one full-width [OptionRow] per entry of [options]; clicking a row passes its entry to [onSelect].
 */
internal fun <T> LazyListScope.optionItems(
    options: List<T>,
    label: (T) -> String,
    isEnabled: (T) -> Boolean,
    onSelect: (T) -> Unit,
) {
    // An empty list adds no rows, and every row is drawn without a divider.
    items(options) { item ->
        OptionRow(
            label(item),
            Modifier.fillMaxWidth(),
            isEnabled(item),
            onClick = { onSelect(item) },
            showDivider = false,
        )
    }
}

/*
 * Draws items[index] as a ToonGridItem; the value its click passes is forwarded to selectItem with
 * onSelect and the "Active" label.
 */
package app.ui.toon

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.toon.model.GridItem

private class LazyGridToonGridItemContent(
    private val items: List<GridItem>, private val onSelect: (ActiveItem) -> Unit
) {
    @Composable
    fun drawItem(scope: LazyGridItemScope, index: Int) {
        ToonGridItem(item = items[index]) {
            selectItem(
                onSelect,
                it,
                "Active"
            )
        }
    }
}

/*
 * Draws one grid cell from items[index]: with showToonOnTop set, a toon card labelled by
 * categoryLabel; otherwise an unselected grid item card; either click goes to selectItem with
 * "Active".
 */
package app.ui.toon

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.toon.model.GridItem

class LazyGridToonContent(private val items: List<GridItem>, private val showToonOnTop: Boolean, private val onSelect: (ActiveItem) -> Unit) {

    @Composable
    fun drawItem(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        if (showToonOnTop) {
            // enabled is not passed, so the card's own default applies.
            ToonCard.drawCard(
                title = item.title,
                toonName = categoryLabel(item.activeItem),
                count = item.count,
                onClick = { selectItem(onSelect,item.activeItem, "Active") }
            )
        } else {
            GridItemCard(
                item = item,
                onClick = { selectItem(onSelect, it, "Active") },
                isSelected = false
            )
        }
    }
}

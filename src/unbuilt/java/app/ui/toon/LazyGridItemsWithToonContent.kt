/*
 * Draws one grid cell from items[index], choosing a toon card or a grid item card by useToonCard;
 * either click goes through selectItem with onSelect and the status label "Active".
 */
package app.ui.toon

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.toon.model.GridItem

class LazyGridItemsWithToonContent(private val items: List<GridItem>, private val useToonCard: Boolean, private val onSelect: (ActiveItem) -> Unit) {

    @Composable
    fun drawItem(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        if (useToonCard) {
            // The toon card is always enabled and labelled with categoryLabel of the item's active
            // item.
            ToonCard.drawCard(
                title = item.title,
                toonName = categoryLabel(item.activeItem),
                count = item.count,
                enabled = true,
                onClick = { selectItem(onSelect,item.activeItem, "Active") }
            )
        } else {
            // Here the card is drawn selected, and the value it hands to onClick is what
            // selectItem receives.
            GridItemCard(
                item = item,
                onClick = { selectItem(onSelect, it, "Active") },
                isSelected = true
            )
        }
    }
}

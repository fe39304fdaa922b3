/*
 * Draws one practice card per grid index; a tap first logs an analytics event carrying the item's
 * game type, category and an "Active" status, then passes the item to onSelect.
 */
package app.ui.toon

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.ui.toon.model.GamePracticeItem
import com.velmerel.managers.Analytics

private class LazyGridPracticeItemContent(
    private val items: List<GamePracticeItem>, private val onSelect: (GamePracticeItem) -> Unit
) {
    @Composable
    fun drawItem(scope: LazyGridItemScope, index: Int) {
        val item = items.get(index)
        // The click lambda captures this item, so each card reports its own game type and
        // category.
        PracticeCard(
            item = item,
            onClick = {
                Analytics.logEvent(
                    "Practice library - Game Tapped",
                    mapOf(
                        "Game Type" to item.gameType,
                        "Game status" to "Active",
                        "Category" to  item.category
                    )
                )
                onSelect(item)
            }
        )
    }
}

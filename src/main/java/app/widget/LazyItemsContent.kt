/*
 * Renders one lazy-list row as a ToonPresetItem by taking the preset at the given index and
 * deriving its selected and locked flags from the constructor values; a tap hands the preset to
 * onLock.
 */
package app.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.theme.ToonPresetItem
import app.obdano.ObdaNoPreset

class LazyItemsContent(
    private val items: List<Any>,
    private val selectedId: String,
    private val onLock: Function1<Any, Unit>,
    private val animatedFloat: State<Boolean>
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The cast throws ClassCastException if items holds anything other than ObdaNoPreset.
        val item = items[index] as ObdaNoPreset
        val isSelected = item.id == selectedId
        // A row is locked only when its preset is not free and animatedFloat reads false; reading
        // .value here recomposes the row when that state changes.
        val isLocked = !item.isFree && !animatedFloat.value
        ToonPresetItem(
            preset = item,
            isSelected = isSelected,
            isLocked = isLocked,
            onClick = {
                onLock(item)
            }
        )
    }
}

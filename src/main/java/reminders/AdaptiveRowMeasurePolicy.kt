/*
 * Lays out two children either side by side or stacked, measuring both with the minimum width and
 * height set to zero so neither child is forced up to the incoming minimum. measure picks the mode
 * from the measured widths, then passes placement to placeEndAligned for the row or
 * placeStartAligned for the stack. In both modes the layout is as wide as maxWidth. Only
 * measurables[0] and [1] are read, so the layout needs at least two children.
 */
package reminders

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

// Places both children on one row when they fit, otherwise stacks them vertically
internal object AdaptiveRowMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val first = measurables[0].measure(looseConstraints)
        val second = measurables[1].measure(looseConstraints)
        val spacing = 8.dp.roundToPx()
        val maxWidth = constraints.maxWidth
        // The row is chosen only if both widths plus the 8dp gap fit. For example, with maxWidth
        // 300 and a 16px gap, widths 120 and 150 total 286 and form a row, but a second width of
        // 170 totals 306 and forces stacking.
        return if (first.width + spacing + second.width <= maxWidth) {
            val maxHeight = Math.max(first.height, second.height)
            layout(maxWidth, maxHeight) {
                placeEndAligned(this, first, maxHeight, second, maxWidth)
            }
        } else {
            val rowSpacing = routineRowSpacing.roundToPx()
            layout(
                maxWidth,
                first.height + rowSpacing + second.height
            ) {
                placeStartAligned(this, first, second, rowSpacing)
            }
        }
    }

    private fun placeEndAligned(
        scope: Placeable.PlacementScope,
        firstPlaceable: Placeable,
        maxHeight: Int,
        secondPlaceable: Placeable,
        maxWidth: Int
    ) {
        with(scope) {
            // Each child is centred within the taller height by integer division, so a 25px child
            // in a 40px row sits at y 7.
            firstPlaceable.placeRelative(0, (maxHeight - firstPlaceable.height) / 2)
            secondPlaceable.placeRelative(maxWidth - secondPlaceable.width, (maxHeight - secondPlaceable.height) / 2)
        }
    }

    private fun placeStartAligned(
        scope: Placeable.PlacementScope,
        firstPlaceable: Placeable,
        secondPlaceable: Placeable,
        spacing: Int
    ) {
        with(scope) {
            firstPlaceable.placeRelative(0, 0)
            secondPlaceable.placeRelative(0, firstPlaceable.height + spacing)
        }
    }
}

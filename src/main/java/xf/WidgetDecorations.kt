/*
 * Two decorations for the widget list: one pads every row above and below by a fixed dp amount,
 * and the other draws a one-pixel line at the bottom edge of each laid-out row.
 */
package xf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Keeps [spacingDp] above and below each widget row. */
class WidgetSpacingDecoration(context: Context, spacingDp: Int) : RecyclerView.ItemDecoration() {
    /**
     * Converts dp to pixels once, e.g. 8 dp at density 2 gives 16 px; adjacent rows end up twice
     * that far apart.
     */
    private val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp.toFloat(), context.resources.displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = spacing
        outRect.bottom = spacing
    }
}

/** Draws a thin line between widget rows (none after the last one). */
class WidgetDividerDecoration : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = 0x1F000000; strokeWidth = 1f }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Skips the last child currently attached, not the adapter's last item.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            val y = child.bottom.toFloat()
            canvas.drawLine(parent.paddingLeft.toFloat(), y, (parent.width - parent.paddingRight).toFloat(), y, paint)
        }
    }
}

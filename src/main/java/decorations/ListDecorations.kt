/*
 * Two RecyclerView decorations. SpacingDecoration reserves space through item offsets and converts
 * its dp value to pixels once, at construction. DividerDecoration reserves no space and paints a
 * line at each visible row's bottom edge in onDraw.
 */
package decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space around a list's rows: [spacing] dp below each row, and the same above the first one.
 */
class SpacingDecoration(context: Context, spacing: Int) : RecyclerView.ItemDecoration() {

    /**
     * For example, 8 dp at density 2.75 gives 22 px; any fraction is truncated.
     */
    private val spacingPx = (spacing * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Only the first row gets top space, so adjacent rows are one spacingPx apart, not two.
        if (position == 0) outRect.top = spacingPx
        outRect.bottom = spacingPx
    }
}

/** A thin line under every row of a list but the last. */
class DividerDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = 0x1F000000 }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The line is one dp tall but never under 1 px, so density 0.75 still draws a 1 px line.
        val height = parent.resources.displayMetrics.density.coerceAtLeast(1f)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // The check uses the adapter position, not the child index, so only the data's last
            // row goes without a line.
            if (parent.getChildAdapterPosition(child) == last) continue
            val bottom = child.bottom.toFloat()
            canvas.drawRect(
                parent.paddingLeft.toFloat(),
                bottom,
                (parent.width - parent.paddingRight).toFloat(),
                bottom + height,
                paint
            )
        }
    }
}

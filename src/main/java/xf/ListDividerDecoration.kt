/*
 * Reserves room under each row except the last and paints the divider into that room, so
 * getItemOffsets and onDraw must agree on which positions qualify.
 */
package xf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A thin line below every row but the last, indented by [insetPx] at the start. */
class ListDividerDecoration(context: Context, private val insetPx: Int) : RecyclerView.ItemDecoration() {

    /**
     * Whole device density in pixels, never under 1: density 2.75 gives 2 px, and 0.75 gives 1 px.
     */
    private val thickness = maxOf(1, context.resources.displayMetrics.density.toInt())
    private val paint = Paint().apply { color = 0x33000000 }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With an empty adapter, last is -1, so the range is empty. A view without a position (-1)
        // also falls outside it.
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (position in 0 until last) thickness else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position !in 0 until last) continue
            val top = child.bottom.toFloat()
            canvas.drawRect((parent.paddingLeft + insetPx).toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + thickness, paint)
        }
    }
}

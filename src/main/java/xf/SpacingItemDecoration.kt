package xf

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces a list's items, in pixels. In a grid, [horizontalSpacing] goes between columns and
 * [verticalSpacing] between rows. In a vertical list, [verticalSpacing] goes between items and
 * [horizontalSpacing] at both sides of each; a horizontal list swaps the two. Nothing goes before
 * the first row or item.
 */
class SpacingItemDecoration(
    private val horizontalSpacing: Int = 0,
    private val verticalSpacing: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        when (val layoutManager = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = layoutManager.spanCount
                val lookup = layoutManager.spanSizeLookup
                val column = lookup.getSpanIndex(position, spanCount)
                // Each column gives up the same share, so all columns stay equally wide.
                outRect.left = column * horizontalSpacing / spanCount
                outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
                if (lookup.getSpanGroupIndex(position, spanCount) > 0) outRect.top = verticalSpacing
            }
            is LinearLayoutManager -> if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                if (position > 0) outRect.left = horizontalSpacing
                outRect.top = verticalSpacing
                outRect.bottom = verticalSpacing
            } else {
                spaceVertically(outRect, position)
            }
            else -> spaceVertically(outRect, position)
        }
    }

    private fun spaceVertically(outRect: Rect, position: Int) {
        if (position > 0) outRect.top = verticalSpacing
        outRect.left = horizontalSpacing
        outRect.right = horizontalSpacing
    }
}

package decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Space between the mood reason rows: [horizontal] pixels on each side of a row and [vertical]
 * pixels below it (and above the first one).
 */
class ReasonSpacingDecoration(
    private val horizontal: Int,
    private val vertical: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = horizontal
        outRect.right = horizontal
        if (parent.getChildAdapterPosition(view) == 0) outRect.top = vertical
        outRect.bottom = vertical
    }
}

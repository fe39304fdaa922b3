package layouts

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Lays this list out as a vertical list. */
fun RecyclerView.applyLinearLayout() {
    layoutManager = LinearLayoutManager(context)
}

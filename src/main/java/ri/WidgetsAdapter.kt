/*
 * Lists widgets in rows that are built entirely in code, with no layout file. Each holder wraps a
 * single TextView with 16dp padding and 17sp text. Binding fills in the label and the tap
 * listener. The list is kept exactly as it was passed in.
 */
package ri

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.widget.screens.nameRes
import com.velmerel.model.Widget

/** The placed widgets, one row each (its name, or its kind when unnamed); a tap hands the widget to [onClick]. */
class WidgetsAdapter(
    private val widgets: List<Widget>,
    private val context: Context,
    private val onClick: (Widget) -> Unit,
) : RecyclerView.Adapter<WidgetsAdapter.WidgetViewHolder>() {

    class WidgetViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
        /**
         * Converts 16dp to pixels using the screen density; at a density of 2.0 this gives 32px,
         * with any fraction dropped.
         */
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        }
        return WidgetViewHolder(text)
    }

    override fun onBindViewHolder(holder: WidgetViewHolder, position: Int) {
        val widget = widgets[position]
        // A name that is empty or only whitespace falls back to the string resource for the
        // widget's type.
        holder.text.text = widget.name.ifBlank { context.getString(widget.type.nameRes()) }
        // The listener is set again on every bind, so a recycled row reports the widget it now
        // shows.
        holder.text.setOnClickListener { onClick(widget) }
    }

    override fun getItemCount(): Int = widgets.size
}

package ri

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.misc.WidgetType
import com.velmerel.model.Widget
import com.velmerel.vocabulary.R

/** The placed widgets, one row each (its name, or its kind when unnamed); a tap hands the widget to [onClick]. */
class WidgetsAdapter(
    private val widgets: List<Widget>,
    private val context: Context,
    private val onClick: (Widget) -> Unit,
) : RecyclerView.Adapter<WidgetsAdapter.WidgetViewHolder>() {

    class WidgetViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WidgetViewHolder {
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
        holder.text.text = widget.name.ifBlank { context.getString(kindName(widget.type)) }
        holder.text.setOnClickListener { onClick(widget) }
    }

    override fun getItemCount(): Int = widgets.size

    private fun kindName(type: WidgetType): Int = when (type) {
        WidgetType.standard -> R.string.widget_name_standard
        WidgetType.custom -> R.string.widget_name_custom
        WidgetType.wordOfDay -> R.string.widget_name_word_of_day
        WidgetType.streak -> R.string.widget_name_streak
        WidgetType.fortuneCookie -> R.string.widget_name_fortune_cookie
        WidgetType.quiz -> R.string.widget_name_quiz
    }
}

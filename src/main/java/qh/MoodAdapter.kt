package qh

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.model.MoodItem

/** One mood of the list and whether it is the one picked. */
data class MoodRow(val mood: MoodItem, val selected: Boolean)

/**
 * The moods of the onboarding's mood check, one row each (icon and name); a tap hands the mood to
 * [onMoodClick], and the picked mood shows bold and checked.
 */
class MoodAdapter(
    private val context: Context,
    private val onMoodClick: (MoodItem) -> Unit,
) : RecyclerView.Adapter<MoodAdapter.MoodViewHolder>() {

    private var rows: List<MoodRow> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<MoodRow>) {
        rows = items
        notifyDataSetChanged()
    }

    /** Marks [mood] as the picked one and every other row as not picked. */
    fun updateSelection(mood: MoodItem) {
        rows = rows.map { it.copy(selected = it.mood.id == mood.id) }
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoodViewHolder {
        val density = context.resources.displayMetrics.density
        val text = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            ).apply { setMargins(0, (4 * density).toInt(), 0, (4 * density).toInt()) }
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = (12 * density).toInt()
            setPadding((16 * density).toInt(), (14 * density).toInt(), (16 * density).toInt(), (14 * density).toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        }
        return MoodViewHolder(text)
    }

    override fun onBindViewHolder(holder: MoodViewHolder, position: Int) {
        val row = rows[position]
        holder.text.text = if (row.selected) "✓ ${row.mood.name}" else row.mood.name
        holder.text.setTypeface(null, if (row.selected) Typeface.BOLD else Typeface.NORMAL)
        holder.text.alpha = if (row.selected) 1f else 0.8f
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(row.mood.icon, 0, 0, 0)
        holder.text.setOnClickListener { onMoodClick(row.mood) }
    }

    class MoodViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}

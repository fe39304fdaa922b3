/*
 * The adapter binds routines, each wrapped in Item.RoutineItem, into rows built in code: a
 * weighted text view and a Switch in a horizontal LinearLayout. ListAdapter diffs each submitted
 * list by routineId and item equality. A change to isPremium rebinds every row, since whether a
 * row is locked depends on it and not on the items. Each bind sets the row and switch listeners
 * again, so they always report the routine now shown.
 */
package ih

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.model.Routine

/**
 * The routine list: one row per routine with its times, days and categories and a switch that
 * turns it on or off. Taps and switches are reported through [onEvent]; a premium routine shows
 * locked (its switch disabled) while [isPremium] is false.
 */
class RoutinesAdapter(
    isPremium: Boolean,
    private val onEvent: (Event) -> Unit
) : ListAdapter<RoutinesAdapter.Item, RoutinesAdapter.RoutineHolder>(Diff) {

    /**
     * A repeated value is ignored. A real change calls notifyDataSetChanged because the diff can't
     * see it: the items stay equal while their locked state flips.
     */
    var isPremium: Boolean = isPremium
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * There is one item kind; binding and diffing cast every item to RoutineItem.
     */
    sealed class Item {
        data class RoutineItem(val routine: Routine) : Item()
    }

    sealed class Event {
        data class RoutineClicked(val routine: Routine) : Event()
        /** [first] is the routine, [second] whether it is now active. */
        data class RoutineUpdated(val first: Routine, val second: Boolean) : Event()
        object AddClicked : Event()
    }

    class RoutineHolder(val row: LinearLayout, val text: TextView, val switch: Switch) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutineHolder {
        val context = parent.context
        val text = TextView(context)
        val switch = Switch(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // 16dp turned into pixels with the screen density; a density of 2.0 gives 32px on each
            // side.
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Width 0 with weight 1 lets the text take all the width the switch leaves.
            addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(switch)
        }
        return RoutineHolder(row, text, switch)
    }

    override fun onBindViewHolder(holder: RoutineHolder, position: Int) {
        val routine = (getItem(position) as Item.RoutineItem).routine
        val context = holder.row.context
        // The end appears only when count is above 1 and endDate isn't blank: count 3, startDate
        // "a" and endDate "b" give "3x  a - b", while count 1 shows "1x  a".
        val times = if (routine.count > 1 && routine.endDate.isNotBlank()) "${routine.startDate} - ${routine.endDate}" else routine.startDate
        holder.text.text = listOf(
            "${routine.count}x  $times",
            routine.routineDays(context),
            routine.routineCategories(context)
        ).joinToString("\n")
        val locked = routine.isPremium && !isPremium
        // The listener is removed before isChecked is set. Otherwise a recycled row's old listener
        // would fire on the new value and report a RoutineUpdated for the wrong routine.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.isChecked = routine.isActive
        // A locked switch can't be toggled, but the row stays clickable and still reports
        // RoutineClicked.
        holder.switch.isEnabled = !locked
        holder.switch.setOnCheckedChangeListener { _, checked ->
            onEvent(Event.RoutineUpdated(routine, checked))
        }
        holder.row.setOnClickListener { onEvent(Event.RoutineClicked(routine)) }
        // Locked rows are dimmed to 60% opacity.
        holder.row.alpha = if (locked) 0.6f else 1f
        holder.row.visibility = View.VISIBLE
    }

    private object Diff : DiffUtil.ItemCallback<Item>() {
        /**
         * Identity is routineId; the casts hold because RoutineItem is the only kind of Item.
         */
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean =
            (oldItem as Item.RoutineItem).routine.routineId == (newItem as Item.RoutineItem).routine.routineId

        /**
         * Data-class equality means a change to any field of the Routine rebinds that row.
         */
        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean = oldItem == newItem
    }
}

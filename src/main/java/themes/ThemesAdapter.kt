/*
 * Shows the random rotation's themes as a checkable list. Each submitted list of ThemeItem is
 * diffed against the last one. Each row shows its theme's name and is checked when its item is
 * selected. A tap hands the bound item to onPick, and the check mark changes only once a new list
 * is submitted.
 */
package themes

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** The random rotation's themes, one checked row each; a tap hands the row's item to [onPick]. */
class ThemesAdapter(
    private val onPick: (ThemeItem) -> Unit,
) : ListAdapter<ThemeItem, ThemesAdapter.ItemHolder>(Diff) {

    class ItemHolder(val row: CheckedTextView) : RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false) as CheckedTextView
        )

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = getItem(position)
        holder.row.text = item.theme.name
        holder.row.isChecked = item.isSelected
        holder.row.setOnClickListener { onPick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<ThemeItem>() {
        /**
         * Rows match by theme id, so a toggled selection redraws the same row rather than
         * replacing it. Contents compare the whole item, including the flag.
         */
        override fun areItemsTheSame(oldItem: ThemeItem, newItem: ThemeItem) = oldItem.theme.id == newItem.theme.id
        override fun areContentsTheSame(oldItem: ThemeItem, newItem: ThemeItem) = oldItem == newItem
    }
}

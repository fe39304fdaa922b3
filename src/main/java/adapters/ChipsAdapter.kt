package adapters

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.strings.getStringByKey
import com.velmerel.model.Tag
import managers.Chip
import managers.ChipMapper

/**
 * The tags to follow, one chip each with its title (the tag's string resource, else its slug); a
 * followed tag shows bold and checked. A tap hands the chip's position to [onChipClick].
 */
class ChipsAdapter(
    private val onChipClick: (Int) -> Unit,
) : ListAdapter<Chip, ChipsAdapter.ChipViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val density = parent.resources.displayMetrics.density
        val chip = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            setPadding((16 * density).toInt(), (12 * density).toInt(), (16 * density).toInt(), (12 * density).toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        return ChipViewHolder(chip)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val chip = getItem(position)
        val title = chip.titleKey?.let { getStringByKey(holder.chip.context, it) }?.takeIf { it.isNotEmpty() } ?: chip.id
        holder.chip.text = if (chip.selected) "✓ $title" else title
        holder.chip.setTypeface(null, if (chip.selected) Typeface.BOLD else Typeface.NORMAL)
        holder.chip.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onChipClick(index)
        }
    }

    /** Shows [tags] as chips, in the given order. */
    fun updateDataset(tags: List<Tag>) = submitList(ChipMapper.toChips(tags))

    class ChipViewHolder(val chip: TextView) : RecyclerView.ViewHolder(chip)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Chip>() {
            override fun areItemsTheSame(oldItem: Chip, newItem: Chip) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Chip, newItem: Chip) = oldItem == newItem
        }
    }
}

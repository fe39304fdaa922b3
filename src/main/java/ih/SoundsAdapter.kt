/*
 * The adapter lists SoundOption values as CheckedTextView rows built in code, with the check mark
 * visible only on the selected option. A tap reports a position, not an option, so the listener
 * has to look the option up in the list it submitted. Options are matched by id and compared by
 * equality, so a copy with a different isSelected rebinds only the rows it affects.
 */
package ih

import android.content.Context
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import jh.SoundOption

/** The reminder sounds, the selected one checked; a tap reports the row's position to [listener]. */
class SoundsAdapter(
    private val context: Context,
    private val listener: Listener
) : ListAdapter<SoundOption, SoundsAdapter.SoundHolder>(Diff) {

    interface Listener {
        fun onSoundSelected(position: Int)
    }

    class SoundHolder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SoundHolder {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val text = CheckedTextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(pad, pad, pad, pad)
            setCheckMarkDrawable(android.R.drawable.checkbox_on_background)
        }
        return SoundHolder(text)
    }

    override fun onBindViewHolder(holder: SoundHolder, position: Int) {
        val sound = getItem(position)
        holder.text.text = sound.name
        holder.text.isChecked = sound.isSelected
        // mutate() keeps this alpha change from reaching other rows that share the drawable's
        // state. Unselected rows keep the mark's space but draw it invisible.
        holder.text.checkMarkDrawable?.mutate()?.alpha = if (sound.isSelected) 255 else 0
        holder.text.setOnClickListener {
            // The position is read at tap time because the row may have moved since it was bound;
            // during an update it is NO_POSITION and the tap is dropped.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) listener.onSoundSelected(at)
        }
    }

    private object Diff : DiffUtil.ItemCallback<SoundOption>() {
        override fun areItemsTheSame(oldItem: SoundOption, newItem: SoundOption): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: SoundOption, newItem: SoundOption): Boolean = oldItem == newItem
    }
}

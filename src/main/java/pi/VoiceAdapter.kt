package pi

import android.graphics.Typeface
import android.speech.tts.Voice
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A row of the voice list: the device voice, its number within its language ([id]) and whether it is the picked one. */
data class VoiceAdapterItem(
    val id: Int,
    val voice: Voice,
    val isSelected: Boolean
)

/** The voice's name as the list shows it: its language (and country) and its number there, e.g. "English (United States) 2". */
fun VoiceAdapterItem.displayName(): String = "${voice.locale.displayName} $id"

/** The device voices, one row each; the picked one shows checked and bold. A tap hands the row to [onVoiceClick]. */
class VoiceAdapter(
    private val onVoiceClick: (VoiceAdapterItem) -> Unit
) : ListAdapter<VoiceAdapterItem, VoiceAdapter.VoiceViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        val density = parent.resources.displayMetrics.density
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding((16 * density).toInt(), (14 * density).toInt(), (16 * density).toInt(), (14 * density).toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        return VoiceViewHolder(row)
    }

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        val item = getItem(position)
        holder.row.text = if (item.isSelected) "✓ ${item.displayName()}" else item.displayName()
        holder.row.setTypeface(null, if (item.isSelected) Typeface.BOLD else Typeface.NORMAL)
        holder.row.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onVoiceClick(getItem(index))
        }
    }

    class VoiceViewHolder(val row: TextView) : RecyclerView.ViewHolder(row)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<VoiceAdapterItem>() {
            override fun areItemsTheSame(oldItem: VoiceAdapterItem, newItem: VoiceAdapterItem) = oldItem.voice.name == newItem.voice.name
            override fun areContentsTheSame(oldItem: VoiceAdapterItem, newItem: VoiceAdapterItem) = oldItem == newItem
        }
    }
}

/*
 * Builds each row in code as a plain TextView with 16dp padding and 17sp text. On bind it compares
 * the row's position with SettingsManager's selected mode to set bold and the selected flag. The
 * click handler reads the holder's current adapter position when the tap happens, not the position
 * it was bound with.
 */
package modelist

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.managers.SettingsManager

/**
 * The app modes (light, dark, system default: the order of mode_views), one row each. The stored
 * mode's row is shown in bold; a tap reports the row's position as the mode.
 */
class ModeAdapter(
    private val modes: List<String>,
    private val listener: Listener,
) : RecyclerView.Adapter<ModeAdapter.ModeViewHolder>() {

    interface Listener {
        fun onModeSelected(mode: Int)
    }

    class ModeViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModeViewHolder {
        /**
         * 16dp is converted to pixels with the parent's display metrics, since setPadding takes
         * pixels.
         */
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics).toInt()
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        }
        return ModeViewHolder(text)
    }

    override fun onBindViewHolder(holder: ModeViewHolder, position: Int) {
        holder.text.text = modes[position]
        // The selection is not kept here; it is read from SettingsManager on each bind. The bold
        // row therefore changes on screen only when rows are bound again.
        val selected = SettingsManager.getModeSelected() == position
        holder.text.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.text.isSelected = selected
        holder.text.setOnClickListener {
            val mode = holder.bindingAdapterPosition
            // NO_POSITION comes while the row is being removed or the adapter's data awaits a new
            // layout. Such taps are dropped.
            if (mode != RecyclerView.NO_POSITION) listener.onModeSelected(mode)
        }
    }

    override fun getItemCount(): Int = modes.size
}

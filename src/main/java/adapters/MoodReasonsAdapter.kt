package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.model.MoodItem
import com.velmerel.vocabulary.R

/**
 * The mood reasons to pick from: each row shows a reason's icon and name and is marked selected
 * while its id is among [selectedReasonIds]. A tap is handed to [onReasonSelected]; the screen
 * toggles the id and passes the new selection back with [setSelectedReasons].
 */
class MoodReasonsAdapter(
    private val onReasonSelected: (MoodItem) -> Unit,
    private val context: Context,
    selectedReasonIds: List<String>,
) : RecyclerView.Adapter<MoodReasonsAdapter.ViewHolder>() {

    private val reasons = mutableListOf<MoodItem>()
    private val selected = selectedReasonIds.toMutableSet()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = ViewCompat.requireViewById(view, R.id.reasonIcon)
        val name: TextView = ViewCompat.requireViewById(view, R.id.reasonName)
    }

    /** Replaces the reasons shown. */
    fun setReasons(items: List<MoodItem>) {
        reasons.clear()
        reasons.addAll(items)
        notifyDataSetChanged()
    }

    /** Replaces the reasons shown (as [setReasons]). */
    fun submitReasons(items: List<MoodItem>) = setReasons(items)

    /** The ids now selected; the caller redraws the list. */
    fun setSelectedReasons(ids: List<String>) {
        selected.clear()
        selected.addAll(ids)
    }

    override fun getItemCount(): Int = reasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mood_reason, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val reason = reasons[position]
        holder.icon.setImageResource(reason.icon)
        holder.name.text = reason.name
        holder.itemView.isSelected = reason.id in selected
        holder.itemView.setOnClickListener { onReasonSelected(reason) }
    }
}

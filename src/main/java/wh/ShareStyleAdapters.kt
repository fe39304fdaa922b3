/*
 * Two list adapters share one row holder and one row builder. Each row is a padded TextView
 * showing a name, and binding sets a click listener that hands a ShareResult to the callback given
 * at construction, built from a theme's id or from a font name.
 */
package wh

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.model.ShareResult
import com.velmerel.model.Theme

/** One share style in a row: its name; a tap picks it. */
class ShareStyleHolder(val label: TextView) : RecyclerView.ViewHolder(label)

private fun styleLabel(parent: ViewGroup): TextView = TextView(parent.context).apply {
    /**
     * 12 dp turned into pixels by hand, e.g. 36 px at density 3.
     */
    val padding = (12 * resources.displayMetrics.density).toInt()
    setPadding(padding, padding, padding, padding)
}

/** The share backgrounds (themes) by name; a tap gives the theme's id. */
class BackgroundAdapter(private val onSelect: (ShareResult) -> Unit) :
    ListAdapter<Theme, ShareStyleHolder>(object : DiffUtil.ItemCallback<Theme>() {
        override fun areItemsTheSame(oldItem: Theme, newItem: Theme) = oldItem.id == newItem.id
        /**
         * Rows are matched by id and redrawn only when the whole theme differs by equals.
         */
        override fun areContentsTheSame(oldItem: Theme, newItem: Theme) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ShareStyleHolder(styleLabel(parent))

    override fun onBindViewHolder(holder: ShareStyleHolder, position: Int) {
        val theme = getItem(position)
        // A theme without a name shows its id instead.
        holder.label.text = theme.name ?: theme.id
        holder.label.setOnClickListener { onSelect(ShareResult(theme.id)) }
    }
}

/** The share fonts by name; a tap gives the font's name. */
class FontAdapter(private val onSelect: (ShareResult) -> Unit) :
    ListAdapter<String, ShareStyleHolder>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        /**
         * A font is its own name, so the identity test and the content test are the same.
         */
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ShareStyleHolder(styleLabel(parent))

    override fun onBindViewHolder(holder: ShareStyleHolder, position: Int) {
        val font = getItem(position)
        holder.label.text = font
        holder.label.setOnClickListener { onSelect(ShareResult(font)) }
    }
}

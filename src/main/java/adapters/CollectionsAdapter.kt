package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.model.Collection
import com.velmerel.vocabulary.R

/**
 * The rows of the collections list: each collection's name and how many quotes it holds, with an
 * options button. Taps are reported to the [listener] by the row's position.
 */
class CollectionsAdapter(
    private val listener: Listener,
) : ListAdapter<Collection, CollectionsAdapter.ViewHolder>(DIFF) {

    interface Listener {
        fun onItemClick(position: Int)
        fun onItemOptionsRequested(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = ViewCompat.requireViewById<TextView>(view, R.id.txtCollectionName)
        val count: TextView = ViewCompat.requireViewById<TextView>(view, R.id.txtCollectionCount)
        val options: ImageView = ViewCompat.requireViewById<ImageView>(view, R.id.btnCollectionOptions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_collection_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val collection = getItem(position)
        val size = collection.quotes().size
        holder.name.text = collection.name
        holder.count.text = holder.itemView.resources.getQuantityString(R.plurals.collection_quote_count, size, size)
        holder.itemView.setOnClickListener {
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(listener::onItemClick)
        }
        holder.options.setOnClickListener {
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let(listener::onItemOptionsRequested)
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Collection>() {
            override fun areItemsTheSame(oldItem: Collection, newItem: Collection) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Collection, newItem: Collection) = oldItem == newItem
        }
    }
}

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
import com.velmerel.vocabulary.R

/**
 * The rows of the muted words list: the word and its options button. A tap on the row goes to
 * [Listener.onItemSelected], a tap on the button to [Listener.onItemMenuClick], with the row's
 * position.
 */
class MutedWordsAdapter(private val listener: Listener) : ListAdapter<String, MutedWordsAdapter.ViewHolder>(DIFF) {

    interface Listener {
        fun onItemMenuClick(position: Int)
        fun onItemSelected(position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val word: TextView = ViewCompat.requireViewById(view, R.id.txtMutedWord)
        val options: ImageView = ViewCompat.requireViewById(view, R.id.btnMutedWordOptions)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_muted_word, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.word.text = getItem(position)
        holder.itemView.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) listener.onItemSelected(at)
        }
        holder.options.setOnClickListener {
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) listener.onItemMenuClick(at)
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<String>() {
            override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
            override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        }
    }
}

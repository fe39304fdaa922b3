package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.model.Quote
import com.velmerel.vocabulary.R

/**
 * The rows of a list of entries: the word and its text, with the buttons of the list's
 * [itemType]: share on every list; copy, except on the own words; favorite, except on the
 * favorites; remove on a collection's quotes; options (edit or delete) on the own words. A tap on
 * the row opens the entry. Each tap is handed to [onAction] with the row's position.
 * [itemType]: 0 favorites, 1 a collection's quotes, 2 history, 3 search, 4 own words.
 */
class QuotesListAdapter(
    private val onAction: (QuoteAction) -> Unit,
    val itemType: Int,
) : ListAdapter<Quote, QuotesListAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val word: TextView = ViewCompat.requireViewById<TextView>(view, R.id.txtQuoteWord)
        val text: TextView = ViewCompat.requireViewById<TextView>(view, R.id.txtQuoteText)
        val share: Button = ViewCompat.requireViewById<Button>(view, R.id.btnQuoteShare)
        val copy: Button = ViewCompat.requireViewById<Button>(view, R.id.btnQuoteCopy)
        val favorite: Button = ViewCompat.requireViewById<Button>(view, R.id.btnQuoteFavorite)
        val remove: Button = ViewCompat.requireViewById<Button>(view, R.id.btnQuoteRemove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_collection_quote, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val quote = getItem(position)
        holder.word.text = quote.word
        holder.text.text = quote.text
        holder.text.visibility = if (quote.text.isEmpty()) View.GONE else View.VISIBLE

        fun send(action: (Int) -> QuoteAction) {
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onAction(action(at))
        }
        holder.copy.visibility = if (itemType == TYPE_OWN) View.GONE else View.VISIBLE
        holder.favorite.visibility = if (itemType == TYPE_FAVORITES) View.GONE else View.VISIBLE
        holder.remove.visibility = if (itemType == TYPE_COLLECTION || itemType == TYPE_OWN) View.VISIBLE else View.GONE
        holder.remove.setText(if (itemType == TYPE_OWN) R.string.quote_options else R.string.collection_quote_remove)
        holder.itemView.setOnClickListener { send(QuoteAction::Open) }
        holder.share.setOnClickListener { send(QuoteAction::Share) }
        holder.copy.setOnClickListener { send(if (itemType == TYPE_FAVORITES) QuoteAction::CopyQuote else QuoteAction::Copy) }
        holder.favorite.setOnClickListener { send(QuoteAction::Favorite) }
        holder.remove.setOnClickListener { send(if (itemType == TYPE_OWN) QuoteAction::ShowOptions else QuoteAction::Remove) }
    }

    private companion object {
        const val TYPE_FAVORITES = 0
        const val TYPE_COLLECTION = 1
        const val TYPE_OWN = 4

        val DIFF = object : DiffUtil.ItemCallback<Quote>() {
            override fun areItemsTheSame(oldItem: Quote, newItem: Quote) =
                oldItem.word == newItem.word && oldItem.date == newItem.date
            override fun areContentsTheSame(oldItem: Quote, newItem: Quote) =
                oldItem.word == newItem.word && oldItem.text == newItem.text &&
                    oldItem.example == newItem.example && oldItem.date == newItem.date
        }
    }

    /** Shows [items] in place of the rows on screen (the list's submitList). */
    fun updateItems(items: List<Quote>) = submitList(items)

    /** The same as [updateItems]. */
    fun submit(items: List<Quote>) = submitList(items)
}

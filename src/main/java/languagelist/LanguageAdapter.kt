/*
 * Shows languages in a RecyclerView whose rows are plain TextViews built in code. submit replaces
 * the whole list, and binding marks a row by comparing its code with
 * SubscriptionPrefs.currentLanguage(). Taps report only a position, so the listener must look the
 * language up in the list it submitted.
 */
package languagelist

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.Language

/**
 * The languages to pick from, one row each with its name; the app's current language shows
 * checked and bold. A tap hands the row's position to [listener].
 */
class LanguageAdapter(
    private val listener: Listener
) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    interface Listener {
        fun onLanguageSelected(position: Int)
    }

    private val languages = mutableListOf<Language>()

    /**
     * Copies the items into the adapter's own list and redraws every row, so later changes to the
     * caller's list do not reach the adapter.
     */
    fun submit(items: List<Language>) {
        languages.clear()
        languages.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val density = parent.resources.displayMetrics.density
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding((16 * density).toInt(), (14 * density).toInt(), (16 * density).toInt(), (14 * density).toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        return LanguageViewHolder(row)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = languages[position]
        val current = language.code == SubscriptionPrefs.currentLanguage()
        holder.row.text = if (current) "✓ ${language.name}" else language.name
        holder.row.setTypeface(null, if (current) Typeface.BOLD else Typeface.NORMAL)
        holder.row.setOnClickListener {
            // The position is read at tap time rather than captured at bind time, so a moved row
            // reports where it is now; NO_POSITION, for a row being removed, drops the tap.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) listener.onLanguageSelected(index)
        }
    }

    class LanguageViewHolder(val row: TextView) : RecyclerView.ViewHolder(row)
}

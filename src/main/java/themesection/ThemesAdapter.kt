/*
 * Lists a section's themes by name, one text row each. Each call to submit replaces the whole list
 * and redraws every row. A tap reports ThemeEvent.Selected with the theme, its position and the
 * list's size, all read at the moment of the tap.
 */
package themesection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.model.Theme
import events.ThemeEvent

/**
 * The themes of the section [section], one row each with the theme's name; a tap reports
 * [ThemeEvent.Selected] with the row's position and the list's size.
 */
class ThemesAdapter(
    private val section: String?,
    private val onEvent: (ThemeEvent) -> Unit,
) : RecyclerView.Adapter<ThemesAdapter.ThemeHolder>() {

    private var themes: List<Theme> = emptyList()

    class ThemeHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun submit(list: List<Theme>) {
        themes = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = themes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder =
        ThemeHolder(
            LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
        val theme = themes[position]
        holder.text.text = theme.name
        holder.text.setOnClickListener(View.OnClickListener {
            // The position comes from the holder when the tap happens, so a row tapped after a
            // submit reports its current place. NO_POSITION, meaning the row is being removed or
            // is not yet laid out, reports nothing.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onEvent(ThemeEvent.Selected(themes[at], at, themes.size))
        })
    }
}

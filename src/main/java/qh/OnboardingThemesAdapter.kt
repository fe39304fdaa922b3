/*
 * Shows each theme as a fixed-height coloured text tile in a RecyclerView and reports taps to the
 * caller. The list is replaced whole by setThemes, which redraws every row. The "current" mark is
 * worked out at bind time by comparing each theme's id with ThemeRepository.currentTheme(), so
 * after the current theme changes, the marks only move when rows are bound again, for example
 * after another setThemes call.
 */
package qh

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.model.Theme
import kf.ThemeRepository

/**
 * The themes of the onboarding's theme step, one tile each in the theme's colour with its name;
 * the feed's current theme is marked. A tap hands the theme and its position to [onThemeClick].
 */
class OnboardingThemesAdapter(
    private val onThemeClick: (Theme, Int) -> Unit,
) : RecyclerView.Adapter<OnboardingThemesAdapter.ThemeViewHolder>() {

    private var themes: List<Theme> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun setThemes(items: List<Theme>) {
        // toList() makes a new list, so later changes to the caller's list cannot alter what the
        // adapter indexes.
        themes = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = themes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        val density = parent.resources.displayMetrics.density
        val tile = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (96 * density).toInt(),
            ).apply { setMargins((4 * density).toInt(), (4 * density).toInt(), (4 * density).toInt(), (4 * density).toInt()) }
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        return ThemeViewHolder(tile)
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val theme = themes[position]
        // Compared by id, not by object, so a theme from a different source still matches the
        // current one.
        val selected = theme.id == ThemeRepository.currentTheme().id
        val textColor = parseColor(theme.colorValue, Color.BLACK)
        // A theme without a name shows its id, with or without the check mark.
        holder.tile.text = if (selected) "✓ ${theme.name ?: theme.id}" else theme.name ?: theme.id
        holder.tile.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        holder.tile.setTextColor(textColor)
        // A light tile for dark text, a dark one for light text, so the name stays readable.
        holder.tile.setBackgroundColor(if (Color.luminance(textColor) > 0.5f) Color.DKGRAY else Color.LTGRAY)
        holder.tile.alpha = if (selected) 1f else 0.85f
        holder.tile.setOnClickListener {
            // The position is read at tap time rather than taken from the bind, because rows can
            // move after binding; NO_POSITION means the row is being removed, so the tap is
            // dropped.
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) onThemeClick(themes[index], index)
        }
    }

    /**
     * "ff0000" gets a "#" prefix before parsing; null or text that does not parse falls back to
     * [fallback] (black here).
     */
    private fun parseColor(value: String?, fallback: Int): Int =
        value?.let { runCatching { Color.parseColor(if (it.startsWith("#")) it else "#$it") }.getOrNull() } ?: fallback

    class ThemeViewHolder(val tile: TextView) : RecyclerView.ViewHolder(tile)
}

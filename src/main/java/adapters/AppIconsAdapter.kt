package adapters

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.misc.AppIcon

/**
 * The launcher icons to pick from, one row each (the icon and its name); the picked one shows
 * bold and checked. A tap hands the icon to [onIconClick].
 */
class AppIconsAdapter(
    private val onIconClick: (AppIcon) -> Unit,
) : ListAdapter<AppIcon, AppIconsAdapter.IconViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val density = parent.resources.displayMetrics.density
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = (16 * density).toInt()
            setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), (10 * density).toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        return IconViewHolder(row)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val icon = getItem(position)
        val label = icon.themeName ?: icon.iconName ?: icon.name
        holder.row.text = if (icon.iconSelected) "✓ $label" else label
        holder.row.setTypeface(null, if (icon.iconSelected) Typeface.BOLD else Typeface.NORMAL)
        holder.row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon.icon, 0, 0, 0)
        holder.row.setOnClickListener { onIconClick(icon) }
    }

    class IconViewHolder(val row: TextView) : RecyclerView.ViewHolder(row)

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AppIcon>() {
            override fun areItemsTheSame(oldItem: AppIcon, newItem: AppIcon) = oldItem.name == newItem.name
            override fun areContentsTheSame(oldItem: AppIcon, newItem: AppIcon) = oldItem == newItem
        }
    }
}

package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.misc.AppIcon

/**
 * The app icons as a list of tappable pictures; the selected one is shown fully opaque, the others
 * dimmed. A tap hands the icon to [onIconTapped].
 */
class AppIconsAdapter(
    private val onIconTapped: (AppIcon) -> Unit,
) : ListAdapter<AppIcon, AppIconsAdapter.IconViewHolder>(Diff) {

    class IconViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
        val density = parent.resources.displayMetrics.density
        val size = (72 * density).toInt()
        val padding = (8 * density).toInt()
        val image = ImageView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(size + 2 * padding, size + 2 * padding)
            setPadding(padding, padding, padding, padding)
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        return IconViewHolder(image)
    }

    override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
        val icon = getItem(position)
        holder.image.setImageResource(icon.icon)
        holder.image.alpha = if (icon.iconSelected) 1f else 0.5f
        holder.image.isSelected = icon.iconSelected
        holder.image.contentDescription = icon.name
        holder.image.setOnClickListener { onIconTapped(icon) }
    }

    private object Diff : DiffUtil.ItemCallback<AppIcon>() {
        override fun areItemsTheSame(oldItem: AppIcon, newItem: AppIcon) = oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: AppIcon, newItem: AppIcon) = oldItem == newItem
    }
}

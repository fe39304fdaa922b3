/*
 * Fills a quote widget's RemoteViews with the prepared background bitmap, the quote in the current
 * font and a content description, and hides the header and footer. The action and favorite buttons
 * get bitmaps rendered from drawables tinted with tintColor. The favorite icon is filled or
 * outlined depending on whether FavoritesManager reports userQuote as a favorite when updateViews
 * runs.
 */
package app.obdano

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import app.bitmaps.WidgetBitmaps
import app.resources.DrawableIds
import app.resources.ViewIds
import app.settings.WidgetSettings
import app.theme.Theme2
import app.widget.RemoteViewsUtils
import app.widget.WidgetLayout
import com.velmerel.managers.FavoritesManager
import com.velmerel.model.UserQuote
import com.velmerel.model.Widget

class ToonQuoteWidget(
    widget: Widget,
    size: Size,
    theme: Theme2,
    private val userQuote: UserQuote,
    private val description: String,
    private val tintColor: Int,
) : WidgetLayout(widget, size, theme, userQuote) {

    override fun updateViews(context: Context, remoteViews: RemoteViews, widgetBitmaps: WidgetBitmaps) {
        RemoteViewsUtils.setBackground(remoteViews, widgetBitmaps.background)
        RemoteViewsUtils.setQuoteVisible(remoteViews, true)
        RemoteViewsUtils.applyFont(remoteViews, WidgetSettings.currentFont())
        remoteViews.setViewVisibility(ViewIds.headerView, View.GONE)
        RemoteViewsUtils.setFooterVisible(remoteViews, false)
        remoteViews.setContentDescription(ViewIds.rootView, description)
        // Tint lúc dựng bitmap; mutate() để không đụng drawable dùng chung.
        remoteViews.setImageViewBitmap(ViewIds.actionButton, tintedBitmap(context, DrawableIds.actionIcon, tintColor))
        // Favorite state is read during the update, so the icon reflects the state at the last
        // time updateViews ran.
        val favoriteDrawable = if (FavoritesManager.isFavorite(userQuote)) DrawableIds.favoriteFilled else DrawableIds.favoriteOutline
        remoteViews.setImageViewBitmap(ViewIds.favoriteButton, tintedBitmap(context, favoriteDrawable, tintColor))
    }

    private fun tintedBitmap(context: Context, drawableId: Int, color: Int): Bitmap? {
        // Returns null when the drawable id cannot be resolved. toBitmap renders at the drawable's
        // intrinsic size.
        val drawable = ContextCompat.getDrawable(context, drawableId)
            ?.mutate()
            ?: return null
        drawable.setTint(color)
        return drawable.toBitmap()
    }
}

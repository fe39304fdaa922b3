package app.model.misc

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

/**
 * An entry of a quote's action and share menus: what it does ([type]), its label ([text]) and
 * icon ([icon]); a share target names the app it shares to ([packageName]) and may show that
 * app's own icon ([iconBitmap]).
 */
data class ActionItem(
    val type: ActionType,
    val text: String,
    @DrawableRes val icon: Int,
    val packageName: String? = null,
    val iconBitmap: Drawable? = null,
)

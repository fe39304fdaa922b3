package advent.calendar

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.velmerel.advent.ShareTarget

/**
 * Carries both a resource id and an optional ready Drawable. Enabled has no default and must
 * always be passed.
 */
class ShareOption(
    val target: ShareTarget,
    val label: String,
    val iconRes: Int,
    val icon: Drawable? = null,
    val enabled: Boolean
) {
    /** The app's own icon (the messaging app's), drawn as a picture; null for the others. */
    val appIcon: Bitmap? = icon?.toBitmap()

    /** An installed app shown by its logo, [iconRes], rather than a plain icon in a circle. */
    val isBrandLogo: Boolean
        get() = enabled && icon == null
}

package advent.calendar

import android.graphics.drawable.Drawable
import com.velmerel.advent.ShareTarget

/**
 * Carries both a resource id and an optional ready Drawable. Enabled has no default and must
 * always be passed.
 */
internal class ShareOption(
    val target: ShareTarget,
    val label: String,
    val iconRes: Int,
    val icon: Drawable? = null,
    val enabled: Boolean
)

package app.screen

import android.content.Context
import kotlin.math.roundToInt

/** Sizes for views measured and laid out by hand. */
object ViewVisibilityHelper {
    /** [dp] density-independent pixels in the screen's pixels. */
    fun dpToPx(dp: Int, context: Context): Int =
        (dp * context.resources.displayMetrics.density).roundToInt()
}

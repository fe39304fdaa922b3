package utils

import android.content.ClipboardManager
import android.content.Context
import com.velmerel.utils.ThemeColors

/** The system clipboard. */
fun Context.clipboardManager(): ClipboardManager =
    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

/** This many dp in pixels. */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()

/** A theme colour value ("#RRGGBB" or "#RRGGBBAA") as a colour int. */
fun String.resolveColorInt(context: Context): Int = ThemeColors.resolve(this, context)

package managers

import android.app.Activity
import android.content.Context

/**
 * Where a share starts: the name of the screen it comes from ("Favorites" for FavoritesActivity,
 * "Own", "PastQuotes"), which the share screen receives as its origin.
 */
object QuoteSource {

    fun fromContext(context: Context): String = context.javaClass.simpleName.removeSuffix("Activity")

    /** The same as [fromContext]. */
    fun from(context: Context): String = fromContext(context)

    /** The same as [fromContext]. */
    fun getShareConfig(context: Context): String = fromContext(context)

    /** Opens the share screen (which shares the word as an image) for the quote of the stored text [text]. */
    fun shareAsImage(activity: Activity, text: String) = activity.shareImage(text, fromContext(activity))
}

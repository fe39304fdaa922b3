package managers

import android.content.Context

/** What an unlock dialog's link choice does: the link (a store page) is opened. */
object CancelHelper {
    fun handleClick(link: String, context: Context) = ExternalLinks.open(link, context)
}

package tracking

import com.velmerel.managers.Analytics
import com.velmerel.managers.UserManager
import com.velmerel.model.UserQuote

/** Logs a share step of a quote: the quote, the [type] it was given and the user. */
class ShareTracker {
    fun track(quote: UserQuote, type: String) = Analytics.trackShare(UserManager.current().name, type, quote.quote, "Share Flow")
}

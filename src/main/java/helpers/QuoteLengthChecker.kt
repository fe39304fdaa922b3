package helpers

import com.velmerel.managers.Analytics
import com.velmerel.managers.QuoteLength
import com.velmerel.model.UserQuote

/** Which length class the quotes the user favorites fall in. */
object QuoteLengthChecker {

    /**
     * The shortest QuoteLength that holds the quote's text (as read, without its date part),
     * sent as the user property "Last Favorite Length".
     */
    fun check(quote: String): QuoteLength {
        val text = UserQuote.fromRenderQuoteFormat(quote).toComparableString()
        val length = QuoteLength.entries.first { text.length <= it.maxLength }
        Analytics.setUserProperty("Last Favorite Length" to length.name)
        return length
    }
}

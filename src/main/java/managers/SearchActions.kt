package managers

import android.app.Activity
import android.content.Context
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Category
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote

/** The content's entries that match a search term, each in its stored text form. */
object SearchManager {
    fun search(term: String): List<String> =
        QuotesManager.searchQuotes(term.trim()).map { it.toRenderQuoteFormat() }
}

/** Whether the user may use the screens behind the paywall: the stored premium state. */
object Session {
    fun hasPaywallAccess(): Boolean = SettingsManager.isTrue()
}

/** Copies an entry's text to the clipboard (see [copyQuote]). */
object CopyManager {
    fun copyQuote(context: Context, text: String) = context.copyQuote(text)
}

/** Adds the quote with the stored text [text] to the favorites. */
fun addToFavorites(text: String) = FavoritesManager.addFavorite(UserQuote(quote = text))

fun removeFromFavorites(text: String) = FavoritesManager.removeFavorite(UserQuote(quote = text))

/** Opens the share screen for a quote given in its stored text form, from [category]'s list or none. */
fun shareQuote(activity: Activity, text: String, category: Category?) {
    if (category != null) {
        activity.shareQuote(text, category)
    } else {
        com.velmerel.managers.QuoteNotificationIntents.startShare(activity, UserQuote.fromRenderQuoteFormat(text), "", "Search")
    }
}

/** The list rows of [quotes], in the same order. */
fun toQuoteItems(quotes: List<UserQuote>): List<Quote> = quotes.toQuotes()

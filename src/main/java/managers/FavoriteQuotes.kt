package managers

import com.velmerel.managers.FavoritesManager
import com.velmerel.model.UserQuote
import utils.DateUtils
import java.util.Date

/** The user's favorites, asked about by a quote's text. */
object FavoriteQuotes {

    /**
     * Whether a favorite has this text. The text may be in its stored form ("<date> %% <text>",
     * "*[value]*" for a placeholder) or plain: favorites are told apart by their text alone, so a
     * quote saved on another day or with another name is still found.
     */
    fun contains(quote: String): Boolean {
        val text = UserQuote.fromRenderQuoteFormat(quote).quote
        return all().any { it.quote == text }
    }

    /** Every favorite, from the store FavoritesManager reads. */
    fun all(): List<UserQuote> = FavoritesManager.getFavorites()

    /**
     * Every favorite as the favorites list reads it: its text (each placeholder written as
     * "*[value]*") and, when it has a date, " %% " and the date in the "EEE, d MMMM yyyy" pattern
     * after it, e.g. "serene @ adjective calm %% Sat, 19 December 2026".
     */
    fun getFavorites(): List<String> = all().map { quote ->
        val text = quote.placeholder.fold(quote.quote) { acc, item -> acc.replace(item.key, "*[${item.value}]*") }
        if (quote.date <= 0L) {
            text
        } else {
            "$text ${UserQuote.DATE_SEPARATOR} ${DateUtils.format(Date(quote.date), UserQuote.DATE_PATTERN)}"
        }
    }
}

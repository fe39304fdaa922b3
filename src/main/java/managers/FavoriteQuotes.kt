package managers

import com.velmerel.managers.FavoritesManager
import com.velmerel.model.UserQuote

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
}

package favorites

import com.velmerel.managers.FavoritesManager
import com.velmerel.model.UserQuote

/** The user's favorites as FavoritesManager holds them, the latest saved first. */
class FavoritesViewModel : QuoteListViewModel() {

    val favorites get() = quotes

    init {
        load()
    }

    /** Removes [quote] from the favorites, then shows the list without it. */
    fun remove(quote: UserQuote) = update { FavoritesManager.removeFavorite(quote) }

    override fun read(): List<UserQuote> = FavoritesManager.getFavorites()
}

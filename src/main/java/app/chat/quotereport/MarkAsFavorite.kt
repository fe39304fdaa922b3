package app.chat.quotereport

import com.velmerel.managers.FavoritesManager
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Toggles a chat quote among the favorites; returns whether it is a favorite afterwards. */
class MarkAsFavorite {

    suspend operator fun invoke(quote: UserQuote): Boolean = withContext(Dispatchers.IO) {
        if (FavoritesManager.isFavorite(quote)) {
            FavoritesManager.removeFavorite(quote)
        } else {
            FavoritesManager.addFavorite(quote)
        }
        FavoritesManager.isFavorite(quote)
    }
}

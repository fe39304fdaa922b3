package favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's favorites as FavoritesManager holds them, the latest saved first; [favorites] is
 * null until the first load ends.
 */
class FavoritesViewModel : ViewModel() {

    private val _favorites = MutableStateFlow<List<UserQuote>?>(null)
    val favorites: StateFlow<List<UserQuote>?> = _favorites.asStateFlow()

    /** Whether premium is active, as the stored state says. */
    val isPremium: Boolean
        get() = SettingsManager.isPremium()

    init {
        load()
    }

    /** Reads the favorites again from the store in use. */
    fun load() {
        viewModelScope.launch {
            _favorites.value = withContext(Dispatchers.IO) { readFavorites() }
        }
    }

    /** Removes [quote] from the favorites, then shows the list without it. */
    fun remove(quote: UserQuote) {
        viewModelScope.launch {
            _favorites.value = withContext(Dispatchers.IO) {
                FavoritesManager.removeFavorite(quote)
                readFavorites()
            }
        }
    }

    private fun readFavorites(): List<UserQuote> = FavoritesManager.getFavorites().sortedByDescending { it.date }
}

package ownquotes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's own quotes as OwnQuotesManager holds them (the latest first), for the own-quotes
 * screen: [quotes] is null until the first load ends.
 */
class OwnQuotesViewModel : ViewModel() {

    private val _quotes = MutableStateFlow<List<UserQuote>?>(null)
    val quotes: StateFlow<List<UserQuote>?> = _quotes.asStateFlow()

    /** Whether premium is active, as the stored state says. */
    val isPremium: Boolean
        get() = SettingsManager.isPremium()

    /** Reads the quotes again from the store in use. */
    fun load() {
        viewModelScope.launch {
            _quotes.value = withContext(Dispatchers.IO) { readQuotes() }
        }
    }

    /** Removes [quote] from the store, then shows the list without it. */
    fun remove(quote: UserQuote) {
        viewModelScope.launch {
            _quotes.value = withContext(Dispatchers.IO) {
                OwnQuotesManager.remove(quote)
                readQuotes()
            }
        }
    }

    private fun readQuotes(): List<UserQuote> = OwnQuotesManager.getAll().sortedByDescending { it.date }
}

package history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.QuoteHistory
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The words the user has read, as QuoteHistory records them, the latest read first; [history] is
 * null until the first load ends.
 */
class HistoryViewModel : ViewModel() {

    private val _history = MutableStateFlow<List<UserQuote>?>(null)
    val history: StateFlow<List<UserQuote>?> = _history.asStateFlow()

    /** Whether premium is active, as the stored state says. */
    val isPremium: Boolean
        get() = SettingsManager.isPremium()

    init {
        load()
    }

    /** Reads the history again. */
    fun load() {
        viewModelScope.launch {
            _history.value = withContext(Dispatchers.IO) { readHistory() }
        }
    }

    /** Forgets every read word (the feed shows them again), then shows the empty history. */
    fun clear() {
        viewModelScope.launch {
            _history.value = withContext(Dispatchers.IO) {
                QuoteHistory.reset()
                readHistory()
            }
        }
    }

    private fun readHistory(): List<UserQuote> = QuoteHistory.getReadQuotes().sortedByDescending { it.date }
}

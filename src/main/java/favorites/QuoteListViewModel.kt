package favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.SettingsManager
import com.velmerel.model.UserQuote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A list of the user's quotes as [read] gives it, the latest first, read off the main thread;
 * [quotes] is null until the first load ends.
 */
abstract class QuoteListViewModel : ViewModel() {

    private val _quotes = MutableStateFlow<List<UserQuote>?>(null)
    val quotes: StateFlow<List<UserQuote>?> = _quotes.asStateFlow()

    /** Whether premium is active, as the stored state says. */
    val isPremium: Boolean
        get() = SettingsManager.isPremium()

    /** Reads the list again. */
    fun load() = update {}

    /** Runs [change] off the main thread, then shows the list read again. */
    protected fun update(change: () -> Unit) {
        viewModelScope.launch {
            _quotes.value = withContext(Dispatchers.IO) {
                change()
                read().sortedByDescending { it.date }
            }
        }
    }

    protected abstract fun read(): List<UserQuote>
}

/*
 * Keeps the flashcards intro screen's category selection in a StateFlow for the UI. On creation it
 * restores the selection stored in SelectedCategories and logs a view event. selectCategories
 * removes duplicate ids, then passes them to the same path, which stores the selection before
 * updating the state. onStartTapped reads the current state and logs whether any topics were
 * chosen.
 */
package app.flashcards

import androidx.lifecycle.ViewModel
import com.velmerel.managers.Analytics
import com.velmerel.managers.CategoryManager2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FlashcardsIntroViewModel : ViewModel() {

    private val _state = MutableStateFlow(IntroState())
    val uiState: StateFlow<IntroState> = _state.asStateFlow()

    init {
        applySelection(SelectedCategories.getSelected())
        Analytics.logEvent("Flashcards Intro - Viewed")
    }

    /**
     * Returns the ids from the current state snapshot; an empty list is logged as "All" topics and
     * any other list as "Custom".
     */
    fun onStartTapped(): List<String> {
        val state = _state.value
        val ids = state.selectedIds()
        Analytics.logEventWithParams(
            "Flashcards Intro - Start Tapped",
            mapOf("Topics" to if (ids.isEmpty()) "All" else "Custom")
        )
        return ids
    }

    fun selectCategories(categoryIds: List<String>) {
        applySelection(categoryIds.distinct())
    }

    /**
     * The ids are stored before the state updates, so SelectedCategories already matches what the
     * UI is about to show.
     */
    private fun applySelection(ids: List<String>) {
        SelectedCategories.setSelected(ids)

        val mode = when {
            ids.isEmpty() -> SelectionMode.None
            ids.size == 1 -> {
                // For a single id, a blank name from CategoryManager2 falls back to the raw id, so
                // the label is never an empty string.
                val name = CategoryManager2.instance.getCategoryName(ids.first())
                    .ifEmpty { ids.first() }
                SelectionMode.Single(name)
            }
            else -> SelectionMode.All
        }

        _state.update { it.withSelection(ids, mode) }
    }
}

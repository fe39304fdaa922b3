package app.flashcards

import app.screen.ActivityTransitionHelper
import com.velmerel.managers.App
import org.json.JSONArray

/** How the topics chosen for a deck read: none (every topic), one by name, or several. */
sealed class SelectionMode {
    data object None : SelectionMode()
    data class Single(val name: String) : SelectionMode()
    data object All : SelectionMode()
}

/** The flashcards intro: the chosen topic ids and how the choice reads. */
data class IntroState(
    val categoryIds: List<String> = emptyList(),
    val selection: SelectionMode = SelectionMode.None,
) {
    fun selectedIds(): List<String> = categoryIds

    fun withSelection(ids: List<String>, mode: SelectionMode): IntroState =
        copy(categoryIds = ids, selection = mode)
}

/** The topic ids chosen for flashcards, kept in the app's preferences beside the flashcards options. */
object SelectedCategories {
    private const val KEY = "flashcards.selectedCategories"

    private fun preferences() = ActivityTransitionHelper.getPreferences(App.context)

    fun getSelected(): List<String> {
        val stored = preferences().getString(KEY, null) ?: return emptyList()
        val array = runCatching { JSONArray(stored) }.getOrNull() ?: return emptyList()
        return List(array.length()) { array.getString(it) }
    }

    fun setSelected(ids: List<String>) {
        preferences().edit().putString(KEY, JSONArray(ids).toString()).apply()
    }
}

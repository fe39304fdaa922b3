package feed

import catalog.ThemeSelection
import catalog.collectThemeIds
import com.velmerel.managers.ServiceLocator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import themes.ThemeSource as Theme
import themes.ThemesRepository

/**
 * Keeps the themes of the feed's current selection: those the selection names, in its order, as
 * the repository has them on the device (every theme on hand when the selection names none).
 */
class ThemeSynchronizer(
    private val repository: () -> ThemesRepository = { ServiceLocator.getThemesRepository() }
) {
    private val selection = MutableStateFlow<ThemeSelection?>(null)
    private val themes = MutableStateFlow<List<Theme>>(emptyList())

    /** Makes [selection] the current one; its themes are resolved by [themesFor]. */
    fun publish(selection: ThemeSelection) {
        this.selection.value = selection
    }

    /**
     * Emits the themes of [selection] once they are loaded, and keeps them as the current ones
     * while it is still the published selection.
     */
    fun themesFor(selection: ThemeSelection): Flow<List<Theme>> = flow {
        val onHand = repository().loadThemes()
        val ids = selection.collectThemeIds()
        val picked = if (ids.isEmpty()) {
            onHand
        } else {
            val byId = onHand.associateBy { it.id }
            ids.mapNotNull { byId[it] }
        }
        if (this@ThemeSynchronizer.selection.value == selection) {
            themes.value = picked
        }
        emit(picked)
    }

    /** The themes last resolved for the published selection (empty before the first). */
    fun currentThemes(): List<Theme> = themes.value
}

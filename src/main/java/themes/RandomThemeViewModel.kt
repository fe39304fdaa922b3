package themes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A theme of the random rotation's list and whether the rotation takes it. */
data class ThemeItem(val theme: ThemeSource, val isSelected: Boolean)

/** The themes on hand, each marked in or out of the rotation; [allSelected] when every one is in. */
data class RandomThemeState(val themes: List<ThemeItem> = emptyList()) {
    val allSelected: Boolean get() = themes.isNotEmpty() && themes.all { it.isSelected }
}

/**
 * The themes that a random theme rotates through: every theme on the device, those named by the
 * screen's "selection" extra (theme names) marked as chosen.
 */
class RandomThemeViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    private val _state: MutableStateFlow<RandomThemeState>
    val state: StateFlow<RandomThemeState>

    init {
        val selection = savedStateHandle.get<Array<String>>("selection")?.toSet().orEmpty()
        val themes = themesRepositoryOf(application).getThemes().sortedBy { it.name }
        _state = MutableStateFlow(RandomThemeState(themes.map { ThemeItem(it, it.name in selection) }))
        state = _state.asStateFlow()
    }

    /** Takes [item] into the rotation, or out of it. */
    fun onThemePicked(item: ThemeItem) {
        _state.value = RandomThemeState(_state.value.themes.map {
            if (it.theme.id == item.theme.id) it.copy(isSelected = !it.isSelected) else it
        })
    }

    fun selectAll() {
        _state.value = RandomThemeState(_state.value.themes.map { it.copy(isSelected = true) })
    }

    fun unselectAll() {
        _state.value = RandomThemeState(_state.value.themes.map { it.copy(isSelected = false) })
    }
}

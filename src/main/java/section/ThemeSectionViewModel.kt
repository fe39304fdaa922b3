/*
 * Loads all themes once when the view model is created, keeps only those of one media type, and
 * exposes the result as a read-only state flow for ThemeSectionScreen.
 */
package section

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import theme.ThemeSource
import themes.ThemesRepository
import themes.ThemeSource as ThemeData

/** The themes of one section ([section], a media type), for [themeContext]. */
data class ThemeSectionState(
    val section: String,
    val isLoading: Boolean = true,
    val themes: List<ThemeData> = emptyList(),
    val error: String? = null,
)

class ThemeSectionViewModel(
    private val repository: ThemesRepository,
    val themeContext: String,
    val section: String,
) : ViewModel() {

    /**
     * Starts as loading with no themes, so the screen shows its loading message until the load
     * ends.
     */
    private val _state = MutableStateFlow(ThemeSectionState(section))
    val state: StateFlow<ThemeSectionState> = _state.asStateFlow()

    init {
        // Clearing the view model cancels an unfinished load. Either outcome replaces the whole
        // state with isLoading false, holding only the themes whose mediaType equals section, or
        // the failure's message (its toString when the message is null).
        viewModelScope.launch {
            _state.value = runCatching { repository.loadThemes() }.fold(
                onSuccess = { themes ->
                    ThemeSectionState(section, isLoading = false, themes = themes.filter { it.mediaType == section })
                },
                onFailure = { ThemeSectionState(section, isLoading = false, error = it.message ?: it.toString()) },
            )
        }
    }

    /**
     * Gives a static source for the theme's id, without changing state.
     */
    fun select(theme: ThemeData): ThemeSource = ThemeSource.Static(theme.id)
}

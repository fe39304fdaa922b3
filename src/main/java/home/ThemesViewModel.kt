package home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mixes.ThemeMix
import mixes.ThemeMixStore
import theme.ThemeSource
import themes.ThemesRepository
import themes.ThemeSource as ThemeData

/**
 * What the themes home shows: every theme, the sections they fall in (one a media type: image,
 * video, ...), the user's mixes, and the ids of the themes chosen when the screen opened.
 */
data class ThemesHomeState(
    val isLoading: Boolean = true,
    val themes: List<ThemeData> = emptyList(),
    val sections: List<String> = emptyList(),
    val mixes: List<ThemeMix> = emptyList(),
    val selection: List<String> = emptyList(),
    val error: String? = null,
)

/**
 * The themes home. [themeContext] names what the themes are chosen for (app, widget, practice,
 * wallpaper) and goes with every route this screen opens; [origin] is the screen that opened it
 * and goes with every selection.
 */
class ThemesViewModel(
    private val repository: ThemesRepository,
    private val mixStore: ThemeMixStore,
    val themeContext: String,
    val origin: String,
    selection: List<String>,
) : ViewModel() {

    private val _state = MutableStateFlow(ThemesHomeState(selection = selection))
    val state: StateFlow<ThemesHomeState> = _state.asStateFlow()

    init {
        reload()
    }

    /** Reads the themes and mixes again (after a mix was made or changed, too). */
    fun reload() {
        viewModelScope.launch {
            val result = runCatching { repository.loadThemes() }
            _state.update { current ->
                result.fold(
                    onSuccess = { themes ->
                        current.copy(
                            isLoading = false,
                            themes = themes,
                            sections = themes.map { it.mediaType }.distinct(),
                            mixes = mixStore.getMixes(),
                            error = null,
                        )
                    },
                    onFailure = { current.copy(isLoading = false, error = it.message ?: it.toString()) },
                )
            }
        }
    }

    /** One theme. */
    fun themeSelection(theme: ThemeData): ThemeSource = ThemeSource.Static(theme.id)

    /** A mix of the user's. */
    fun mixSelection(mix: ThemeMix): ThemeSource = ThemeSource.Mix(mix.id, mix.name, mix.themeIds)

    /** A random pick among every theme on hand, or null when there is none. */
    fun randomSelection(): ThemeSource? {
        val ids = state.value.themes.map { it.id }
        return if (ids.isEmpty()) null else ThemeSource.Random(RANDOM_ALL, ids)
    }

    companion object {
        /** The set a random pick among every theme draws from. */
        const val RANDOM_ALL = "all"

        /** The home section that opens the list of mixes. */
        const val SECTION_MIXES = "theme_mixes"
    }
}

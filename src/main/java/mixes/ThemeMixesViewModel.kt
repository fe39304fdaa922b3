/*
 * Builds the state the mixes screen collects. reload loads all themes, maps each id to its name,
 * and pairs every stored mix with the names of its theme ids; the result replaces the whole state
 * in one assignment. delete writes to the store first and then reloads. select only builds a value
 * and leaves the state alone.
 */
package mixes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import theme.ThemeSource
import themes.ThemesRepository

/** A mix with the names of its themes that are on hand, in the mix's order. */
data class ThemeMixItem(val mix: ThemeMix, val themeNames: List<String>)

data class ThemeMixesState(
    val isLoading: Boolean = true,
    val mixes: List<ThemeMixItem> = emptyList(),
    val error: String? = null,
)

/** The user's theme mixes, for [themeContext]. */
class ThemeMixesViewModel(
    private val repository: ThemesRepository,
    private val mixStore: ThemeMixStore,
    val themeContext: String,
) : ViewModel() {

    private val _state = MutableStateFlow(ThemeMixesState())
    val state: StateFlow<ThemeMixesState> = _state.asStateFlow()

    init {
        reload()
    }

    fun reload() {
        viewModelScope.launch {
            // A failing load gives an error state with an empty list, so earlier rows vanish.
            // Example: themes a→"Verbs" and b→"Idioms" with a mix [b, x, a] give ["Idioms",
            // "Verbs"], since x has no loaded theme and is left out.
            _state.value = runCatching { repository.loadThemes() }.fold(
                onSuccess = { themes ->
                    val names = themes.associate { it.id to it.name }
                    ThemeMixesState(
                        isLoading = false,
                        mixes = mixStore.getMixes().map { mix ->
                            ThemeMixItem(mix, mix.themeIds.mapNotNull { names[it] })
                        },
                    )
                },
                onFailure = { ThemeMixesState(isLoading = false, error = it.message ?: it.toString()) },
            )
        }
    }

    fun select(mix: ThemeMix): ThemeSource = ThemeSource.Mix(mix.id, mix.name, mix.themeIds)

    /**
     * The store is changed at once, but the list only updates when the reload's coroutine
     * finishes, so the row stays until then.
     */
    fun delete(mix: ThemeMix) {
        mixStore.deleteMix(mix.id)
        reload()
    }
}

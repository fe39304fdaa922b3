package mixeditor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import mixes.ThemeMixStore
import routes.CreateMixRoute
import routes.EditMixRoute
import theme.ThemeSource
import themes.ThemesRepository
import themes.themesRepositoryOf
import themes.ThemeSource as ThemeData

/** Why a mix can't be saved yet. */
enum class MixEditorError { EmptyName, NoThemes, MissingMix }

data class MixEditorState(
    val isEditing: Boolean,
    val name: String,
    val selectedIds: List<String>,
    val themes: List<ThemeData> = emptyList(),
    val isLoading: Boolean = true,
    val error: MixEditorError? = null,
)

/**
 * Makes a new mix ([mixId] null) or changes the mix [mixId]: its name and the themes it holds,
 * in the order they were picked. Opened from the themes home by [CreateMixRoute] or [EditMixRoute].
 */
class MixEditorViewModel(
    application: Application,
    private val repository: ThemesRepository,
    private val mixStore: ThemeMixStore,
    val themeContext: String,
    private val mixId: String?,
    mixName: String,
    themeIds: List<String>,
) : AndroidViewModel(application) {

    /** Built by the navigation entry's default factory from the route's arguments. */
    constructor(application: Application, savedStateHandle: SavedStateHandle) : this(
        application, savedStateHandle, savedStateHandle.contains("mixId"),
    )

    private constructor(application: Application, handle: SavedStateHandle, editing: Boolean) : this(
        application,
        themesRepositoryOf(application),
        ThemeMixStore(application),
        if (editing) handle.toRoute<EditMixRoute>().context else handle.toRoute<CreateMixRoute>().context,
        if (editing) handle.toRoute<EditMixRoute>().mixId else null,
        if (editing) handle.toRoute<EditMixRoute>().mixName else "",
        if (editing) handle.toRoute<EditMixRoute>().mixThemeIds else handle.toRoute<CreateMixRoute>().selection,
    )

    private val _state = MutableStateFlow(
        MixEditorState(isEditing = mixId != null, name = mixName, selectedIds = themeIds.distinct())
    )
    val state: StateFlow<MixEditorState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            val themes = runCatching { repository.loadThemes() }.getOrDefault(emptyList())
            _state.update { it.copy(themes = themes, isLoading = false) }
        }
    }

    fun setName(name: String) {
        _state.update { it.copy(name = name, error = null) }
    }

    /** Adds the theme to the mix, or takes it out when it is in already. */
    fun toggleTheme(themeId: String) {
        _state.update {
            val ids = if (themeId in it.selectedIds) it.selectedIds - themeId else it.selectedIds + themeId
            it.copy(selectedIds = ids, error = null)
        }
    }

    /**
     * Stores the mix and returns it as a selection; null, with [MixEditorState.error] set, when the
     * name is blank, no theme is picked, or the mix being changed is gone.
     */
    fun save(): ThemeSource? {
        val current = _state.value
        val name = current.name.trim()
        val error = when {
            name.isEmpty() -> MixEditorError.EmptyName
            current.selectedIds.isEmpty() -> MixEditorError.NoThemes
            else -> null
        }
        if (error != null) {
            _state.update { it.copy(error = error) }
            return null
        }
        val mix = if (mixId == null) {
            mixStore.createMix(name, current.selectedIds)
        } else {
            mixStore.updateMix(mixId, name, current.selectedIds)
        }
        if (mix == null) {
            _state.update { it.copy(error = MixEditorError.MissingMix) }
            return null
        }
        return ThemeSource.Mix(mix.id, mix.name, mix.themeIds)
    }
}

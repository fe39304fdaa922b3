package themesection

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.SavedStateHandle
import com.velmerel.model.Theme
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import repositories.ThemeRepository
import themes.ThemesRepository
import themes.themesRepositoryOf

/** A section's title in the user's language. */
data class SectionTitle(val titleLanguage: String)

/**
 * The themes of one section ([section]): its [title] and [themes], the name of the theme picked
 * last ([themeName]), or the [error] that kept the section from loading.
 */
data class ThemesState(
    val section: String? = null,
    val title: SectionTitle? = null,
    val themes: List<Theme> = emptyList(),
    val themeName: String? = null,
    val error: Throwable? = null,
)

/**
 * The themes of the section that the screen's "section" extra names: the catalogue section's themes
 * in its order, or, for a section the catalogue doesn't list, the themes on the device whose media
 * type it names ("image", "video", ...), as the gallery's sections do.
 */
class ThemesViewModel(
    application: Application,
    savedStateHandle: SavedStateHandle,
) : AndroidViewModel(application) {

    private val repository: ThemesRepository = themesRepositoryOf(application)
    private val section: String? = savedStateHandle["section"]

    private val _state = MutableStateFlow(load())
    val state: StateFlow<ThemesState> = _state.asStateFlow()

    private fun load(): ThemesState = runCatching {
        val sectionId = requireNotNull(section) { "No section given" }
        val catalogued = repository.getSection(sectionId)
        val sources = catalogued?.themeIds?.mapNotNull { repository.getTheme(it) }
            ?: repository.getThemes().filter { it.mediaType == sectionId }
        if (sources.isEmpty()) throw NoSuchElementException("No themes in section $sectionId")
        val themes = ThemeRepository { repository }
        ThemesState(
            section = sectionId,
            title = SectionTitle(catalogued?.name?.takeIf { it.isNotBlank() } ?: sectionId),
            themes = sources.map { themes.find(it.id) },
        )
    }.getOrElse { ThemesState(section = section, error = it) }

    /** Reads the section again (after a purchase, say), keeping the theme picked last. */
    fun reload() {
        _state.value = load().copy(themeName = _state.value.themeName)
    }

    /** Records [theme] as the section's pick. */
    fun selectTheme(theme: Theme) {
        _state.value = _state.value.copy(themeName = theme.name)
    }
}

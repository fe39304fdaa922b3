/*
 * Creates ThemeSectionViewModel from creation extras. The application provides the repository, and
 * the section and context are read from the navigation route stored in the saved state handle.
 */
package section

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.toRoute
import com.velmerel.model.PracticeConfiguration
import com.velmerel.model.Widget
import com.velmerel.view.themes.ThemeContext
import routes.ThemeSectionRoute
import themes.themesRepositoryOf

/**
 * Builds a section's view model from its route ([ThemeSectionRoute]); a practice or a widget the
 * themes screen was opened for names the context before the route's.
 */
class ThemeSectionViewModelFactory(
    private val widget: Widget?,
    private val practiceConfiguration: PracticeConfiguration?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Without the application in the extras, checkNotNull throws IllegalStateException with
        // this message.
        val application = checkNotNull(extras[APPLICATION_KEY]) { "ThemeSectionViewModel needs the application" }
        val route = extras.createSavedStateHandle().toRoute<ThemeSectionRoute>()
        // Practice wins over widget: with both set, the context is Practice's name, and with
        // neither set it is the route's context.
        val context = when {
            practiceConfiguration != null -> ThemeContext.Practice.name
            widget != null -> ThemeContext.Widget.name
            else -> route.context
        }
        return ThemeSectionViewModel(themesRepositoryOf(application), context, route.section) as T
    }
}

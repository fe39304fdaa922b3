/*
 * Picks the theme context from what the factory was given: a practice configuration first, then a
 * widget, and otherwise the app. It then builds the view model with a repository and a mix store
 * made from the application in the creation extras. The context is handed on by its name.
 */
package mixes

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.viewmodel.CreationExtras
import com.velmerel.model.PracticeConfiguration
import com.velmerel.model.Widget
import com.velmerel.view.themes.ThemeContext
import themes.themesRepositoryOf

/** Builds the mixes list's view model for a practice, a widget or the app. */
class ThemeMixesViewModelFactory(
    private val widget: Widget?,
    private val practiceConfiguration: PracticeConfiguration?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Creation fails with this message when the extras carry no application.
        val application = checkNotNull(extras[APPLICATION_KEY]) { "ThemeMixesViewModel needs the application" }
        val context = when {
            practiceConfiguration != null -> ThemeContext.Practice
            widget != null -> ThemeContext.Widget
            else -> ThemeContext.App
        }
        return ThemeMixesViewModel(themesRepositoryOf(application), ThemeMixStore(application), context.name) as T
    }
}

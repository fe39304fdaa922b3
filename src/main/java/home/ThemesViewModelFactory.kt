package home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import com.velmerel.model.PracticeConfiguration
import com.velmerel.model.ScreenSaver
import com.velmerel.model.UserQuote
import com.velmerel.model.Wallpaper
import com.velmerel.model.Widget
import com.velmerel.view.themes.ThemeContext
import mixes.ThemeMixStore
import themes.themesRepositoryOf

/**
 * Builds the themes home's view model for what the screen was opened with: a practice, a widget,
 * a wallpaper (a screen saver comes with one) or, with none of them, the app. The themes the
 * wallpaper or screen saver shows now are the home's selection. [userQuote] is the quote the
 * screen was opened from.
 */
class ThemesViewModelFactory(
    private val widget: Widget?,
    private val userQuote: UserQuote?,
    private val practiceConfiguration: PracticeConfiguration?,
    private val origin: String,
    private val wallpaper: Wallpaper?,
    private val screenSaver: ScreenSaver?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val application = checkNotNull(extras[APPLICATION_KEY]) { "ThemesViewModel needs the application" }
        val context = when {
            practiceConfiguration != null -> ThemeContext.Practice
            widget != null -> ThemeContext.Widget
            wallpaper != null -> ThemeContext.Wallpaper
            else -> ThemeContext.App
        }
        val selection = listOfNotNull(screenSaver?.currentTheme?.id ?: wallpaper?.currentTheme?.id)
        return ThemesViewModel(
            themesRepositoryOf(application),
            ThemeMixStore(application),
            context.name,
            origin,
            selection,
        ) as T
    }
}

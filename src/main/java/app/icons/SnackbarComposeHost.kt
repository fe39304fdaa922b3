package app.icons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import theme.AppTheme

/**
 * The app's theme around a screen's (or a snackbar's) Compose content. The onboarding splash is
 * drawn dark, every other screen light, and [localDark] tells the content which one it is in, so
 * colours that follow the host rather than the system setting can read it.
 */
object SnackbarComposeHost {

    /** True inside a host drawn dark. */
    val localDark: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf { false }

    @Composable
    operator fun invoke(isOnboardingSplash: Boolean = false, content: @Composable () -> Unit) {
        CompositionLocalProvider(localDark provides isOnboardingSplash) {
            AppTheme(darkTheme = isOnboardingSplash, content = content)
        }
    }

    /** The light host, for content shown outside a screen's own composition (a snackbar's view). */
    @Composable
    fun Host(content: @Composable () -> Unit) {
        invoke(isOnboardingSplash = false, content = content)
    }
}

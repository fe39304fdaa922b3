package extensions

import android.content.Context
import app.model.misc.BackgroundType
import app.screen.Logger
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Theme
import helpers.ThemeAvailability
import java.io.File

/**
 * The theme's background media is on the device: a video background needs its file where
 * ThemeAssets.download stores it (ThemePaths.videoPath); other backgrounds as ThemeAvailability says.
 */
fun hasThemeAssets(theme: Theme, context: Context): Boolean =
    if (theme.backgroundType == BackgroundType.video) {
        theme.backgroundTheme?.value?.let { File(context.filesDir, ThemePaths.videoPath(it)).exists() } == true
    } else {
        ThemeAvailability.isAvailable(theme, context)
    }

/** Reports [throwable] to the app's error log. */
fun logError(throwable: Throwable) = Logger.logError(throwable)

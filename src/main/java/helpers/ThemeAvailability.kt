package helpers

import android.content.Context
import app.model.misc.BackgroundType
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Theme
import java.io.File

/** Whether a theme's background can be drawn from what is on the device. */
object ThemeAvailability {

    /**
     * A colour or transparent background always can; an image or video needs its downloaded file
     * (ThemePaths) or the theme's files bundled or downloaded; a file background needs the file
     * the user chose; an animation needs the theme's files.
     */
    fun isAvailable(theme: Theme, context: Context): Boolean {
        val value = theme.backgroundTheme?.value
        val file = when (theme.backgroundType) {
            BackgroundType.image -> value?.let { File(context.filesDir, ThemePaths.backgroundPath(it)) }
            BackgroundType.video -> value?.let { File(context.filesDir, ThemePaths.videoPath(it)) }
            BackgroundType.file -> return value != null && File(value).exists()
            BackgroundType.lottie -> null
            else -> return true
        }
        return file?.exists() == true || ServiceLocator.getThemesRepository().isAvailable(theme.id)
    }
}

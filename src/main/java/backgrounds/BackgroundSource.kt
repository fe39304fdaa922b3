package backgrounds

import android.content.Context
import com.velmerel.managers.ThemePaths
import com.velmerel.model.Theme
import com.velmerel.themes.BackgroundResource
import remote.MediaFile
import remote.UrlParser
import java.io.File

/**
 * Where theme background images are found: on the file server ([urls]) and on the device
 * ([files]), both under ThemePaths.backgroundPath of the image's name. A theme that names no image
 * (a theme.json theme) is drawn from the image named after its id, as ThemePaths names its files.
 */
object BackgroundSource {

    fun interface Resolver {
        fun resolve(theme: Theme): BackgroundResource
    }

    private fun path(theme: Theme): String = ThemePaths.backgroundPath(theme.backgroundTheme?.value ?: theme.id)

    /** The image's address on the file server (UrlParser: the Remote Config or app setting files_base_url). */
    fun urls(): Resolver = Resolver { theme ->
        BackgroundResource.BackgroundUrl(UrlParser.parse(MediaFile(path(theme))).toString())
    }

    /** The image's file under the app's files directory, where the theme screens read it; its folder is made. */
    fun files(context: Context): Resolver = Resolver { theme ->
        BackgroundResource.BackgroundFile(File(context.filesDir, path(theme)).apply { parentFile?.mkdirs() })
    }
}

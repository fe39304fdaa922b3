/*
 * Teaches Glide to load a theme's background picture, given as a ThemeSource, by turning it into
 * an input stream. GlideApp.with registers ThemeImageLoader's factory once per process before it
 * returns the activity's RequestManager, so every ThemeSource load made through it goes to the
 * theme's file under filesDir.
 */
package utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.velmerel.managers.ThemePaths
import themes.ThemeSource
import java.io.File
import java.io.InputStream

/** Glide for the app's screens, able to load a theme ([ThemeSource]) as its background picture. */
object GlideApp {
    /**
     * Volatile so that the check made outside the lock sees a registration done on another thread.
     */
    @Volatile
    private var themesRegistered = false

    fun with(activity: FragmentActivity): RequestManager {
        registerThemes(activity.applicationContext)
        return Glide.with(activity)
    }

    private fun registerThemes(context: Context) {
        if (themesRegistered) return
        synchronized(this) {
            // Checked again under the lock, so two threads that both passed the first check
            // register the loader only once.
            if (themesRegistered) return
            Glide.get(context).registry.prepend(ThemeSource::class.java, InputStream::class.java, ThemeImageLoader.Factory(context))
            themesRegistered = true
        }
    }
}

/** Loads a theme's background picture from its file (filesDir/[ThemePaths.backgroundPath]). */
class ThemeImageLoader(
    private val context: Context,
    private val files: ModelLoader<File, InputStream>,
) : ModelLoader<ThemeSource, InputStream> {

    /**
     * Hands the request to Glide's own File loader, which opens the theme's file as a stream.
     */
    override fun buildLoadData(model: ThemeSource, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? =
        files.buildLoadData(File(context.filesDir, ThemePaths.backgroundPath(model.id)), width, height, options)

    /**
     * Claims every ThemeSource, whether or not its file exists.
     */
    override fun handles(model: ThemeSource): Boolean = true

    class Factory(private val context: Context) : ModelLoaderFactory<ThemeSource, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ThemeSource, InputStream> =
            ThemeImageLoader(context, multiFactory.build(File::class.java, InputStream::class.java))

        /**
         * Holds nothing that needs releasing.
         */
        override fun teardown() = Unit
    }
}

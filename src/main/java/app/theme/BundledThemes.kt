/*
 * Maps a few theme ids to raw resource names and colors, so that those themes are served from the
 * app package rather than from downloaded files. Lookups go through findBundledTheme and
 * rawResourceId, and an id of 0 from rawResourceId is treated as an absent resource. Background
 * images are copied out of the package under a lock and reused while their size matches the
 * resource. applyBundledFont rewrites a matching theme's styling only when both its background
 * resource and the font are available.
 */
package app.theme

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import em.OverlayColor
import java.io.File
import app.theme.ThemeFiles
import themes.ThemeSource as Theme
import utils.logFailure
import app.core.rawResourceId

/**
 * Themes whose background images ship with the app as raw resources.
 * The images are extracted lazily to `filesDir/themes/bundled/` on first use.
 */
object BundledThemes {

    /**
     * The names are raw resource base names without an extension; the colors are hex strings
     * copied verbatim into the theme.
     */
    private class BundledTheme(
        val background: String,
        val thumbnail: String,
        val textColor: String,
        val shadowColor: String
    )

    private val bundledThemes: Map<String, BundledTheme> = mapOf(
        "37dc038d-0b28-4927-87fb-896474a0190a" to BundledTheme(
            background = "iamdefault_auraoat_night",
            thumbnail = "iamdefault_auraoat_night_thumbnail",
            textColor = "#F3EEE5FF",
            shadowColor = "#00000099"
        ),
        "05ea85f2-9ca9-4cbf-952e-edad526b86f7" to BundledTheme(
            background = "iamdefault_auraoat_light",
            thumbnail = "iamdefault_auraoat_light_thumbnail",
            textColor = "#2B261EFF",
            shadowColor = "#2B261E33"
        )
    )

    private fun findBundledTheme(themeId: String?): BundledTheme? = themeId?.let { bundledThemes[it] }

    /**
     * Returns the files of a bundled theme, extracting its background image to
     * `filesDir/themes/bundled/<base>.jpg` on first call. Returns null if no
     * bundled theme matches [themeId] or the image is missing.
     */
    fun bundledThemeFiles(context: Context, themeId: String): ThemeFiles? {
        // The same extracted image serves as both the full background and the widget background.
        val entry = findBundledTheme(themeId) ?: return null
        val background = extractBundledImage(context, entry.background) ?: return null
        return ThemeFiles(background, background)
    }

    /** Resource name of the bundled thumbnail, or null if not bundled or missing. */
    fun thumbnailNameFor(context: Context, themeId: String?): String? {
        val entry = findBundledTheme(themeId)?.thumbnail ?: return null
        // The name is returned only when it resolves to a nonzero resource id, so callers get null
        // rather than a name with no resource behind it.
        return entry.takeIf { rawResourceId(context, it) != 0 }
    }

    /** The font resource named after [fontName] (lower case, '-' as '_'), or null when the app has none. */
    fun loadBundledFont(context: Context, fontName: String): Typeface? {
        val name = fontName.lowercase().replace('-', '_')
        val id = context.resources.getIdentifier(name, "font", context.packageName)
        if (id == 0) return null
        return runCatching { ResourcesCompat.getFont(context, id) }.logFailure().getOrNull()
    }

    /**
     * Applies the bundled font and colors to [theme] when it is a bundled theme
     * whose background resource and font are available; otherwise returns [theme].
     */
    fun applyBundledFont(context: Context, theme: Theme): Theme {
        val entry = findBundledTheme(theme.id) ?: return theme
        if (rawResourceId(context, entry.background) == 0) return theme
        if (loadBundledFont(context, "Adamina-Regular") == null) return theme
        // Alignment is set to center and the media type to image whatever the incoming theme had,
        // and the overlay always takes OverlayColor.S.
        return theme.copy(
            fontName = "Adamina-Regular",
            fontFile = "Adamina-Regular.ttf",
            textColor = entry.textColor,
            shadowColor = entry.shadowColor,
            overlayColor = OverlayColor.S.value,
            textAlignment = "center",
            mediaType = "image"
        )
    }

    private fun extractBundledImage(context: Context, baseName: String): File? {
        // Locking on the object keeps two threads from writing the same temp file at the same
        // time.
        synchronized(this) {
            val resourceId = rawResourceId(context, baseName).takeIf { it != 0 } ?: return null
            return runCatching {
                val outDir = File(context.filesDir, "themes/bundled")
                val outFile = File(outDir, "$baseName.jpg")
                val expectedSize = context.resources.openRawResourceFd(resourceId).use { it.length }
                // A cached file is reused only when its length equals the resource's length, so a
                // shorter copy left by an interrupted run is written again.
                if (outFile.exists() && outFile.length() == expectedSize) return outFile
                outDir.mkdirs()
                // On the normal path the bytes go into a .tmp file that is then renamed, so
                // outFile is never written piece by piece. If the rename fails, the temp file is
                // copied over outFile and then removed.
                val tmp = File(outDir, "${outFile.name}.tmp")
                context.resources.openRawResource(resourceId).use { input ->
                    tmp.outputStream().use { output -> input.copyTo(output) }
                }
                if (!tmp.renameTo(outFile)) {
                    tmp.copyTo(outFile, true)
                    tmp.delete()
                }
                outFile
            }.logFailure().getOrNull()
        }
    }
}

package sharecontent

import android.content.Context
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.velmerel.managers.ThemePaths
import themes.ThemeSource
import java.io.File

/** The text layout of a shared picture, and the theme media a shared video is made of. */
object QuoteLayouts {

    /** [text] laid out in [width] less a tenth on each side. */
    @Suppress("UNUSED_PARAMETER")
    fun build(context: Context, text: CharSequence, width: Int, paint: TextPaint, alignment: Layout.Alignment): StaticLayout =
        StaticLayout.Builder.obtain(text, 0, text.length, paint, (width - width / 5).coerceAtLeast(1))
            .setAlignment(alignment)
            .build()

    /** The theme's background video file. */
    fun videoTitle(theme: ThemeSource, context: Context): String =
        File(context.filesDir, ThemePaths.videoPath(theme.id)).path

    /** The theme's sound file, when the theme has sound. */
    fun videoQuote(theme: ThemeSource, context: Context): String? =
        if (theme.hasAudio) File(context.filesDir, ThemePaths.mp3Path(theme.id)).path else null
}

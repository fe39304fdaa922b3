package app.theme

import com.velmerel.model.Font
import theme.storage.DefaultThemes
import themes.ThemeSource

/**
 * The app's font defaults: the packaged font (res/font/primary_font_res) that stands in whenever
 * a chosen font can't be used.
 */
object FontSettings {
    const val DEFAULT_FONT_NAME = "primary_font_res"

    fun getDefault(): Font = Font(DEFAULT_FONT_NAME)

    /** The font defaults in force. */
    fun getCurrent(): FontSettings = this

    /** The name of the font that stands in for one that can't be loaded. */
    val defaultFont: String
        get() = DEFAULT_FONT_NAME

    /** The theme shown when no other theme can be used. */
    fun defaultTheme(): ThemeSource = DefaultThemes.INSTANCE.defaultThemeData
}

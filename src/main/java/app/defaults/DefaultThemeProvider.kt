package app.defaults

import com.velmerel.model.Theme
import theme.storage.DefaultThemes

/** The theme a screen falls back to when no theme can be read. */
object DefaultThemeProvider {
    fun get(): Theme = DefaultThemes.INSTANCE.getDefaultTheme()
}

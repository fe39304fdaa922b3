/*
 * Holds one shared composable that draws a theme's background and, only when the theme has an
 * overlay, paints that overlay on top.
 */
package app.practice

import androidx.compose.foundation.layout.f
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.components.ThemeBackground
import app.feed.ThemeOverlay
import themes.ThemeSource as Theme

object PracticeSingletons {

    val practiceLambda: @Composable (Theme) -> Unit = { theme ->
        ThemeBackground(theme, Modifier.f(), false, true)

        if (theme.hasOverlay) {
            ThemeOverlay(theme.overlay, true)
        }
    }
}

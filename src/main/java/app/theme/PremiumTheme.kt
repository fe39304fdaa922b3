package app.theme

import androidx.compose.runtime.Composable
import theme.AppTheme

/** The premium screens' theme: the app's theme (colours, text styles, shapes) around [content]. */
@Composable
fun PremiumTheme(content: @Composable () -> Unit) {
    AppTheme(content = content)
}

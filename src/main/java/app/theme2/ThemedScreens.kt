package app.theme2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/** A full screen in the app's theme: [content] on the theme's background. */
@Composable
fun ThemedScreen(content: @Composable () -> Unit) {
    AppTheme {
        Surface(modifier = Modifier.fillMaxSize(), color = AppTheme.colors.background) {
            content()
        }
    }
}

/** A full screen in the app's theme laid out in a scaffold on the theme's background. */
@Composable
fun ThemeScaffold(content: @Composable () -> Unit) {
    AppTheme {
        Scaffold(modifier = Modifier.fillMaxSize(), containerColor = AppTheme.colors.background) { padding ->
            Box(modifier = Modifier.fillMaxSize().padding(padding)) {
                content()
            }
        }
    }
}

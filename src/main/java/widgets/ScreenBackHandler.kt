package widgets

import androidx.compose.runtime.Composable
import app.feed.TrackedBackHandler

/** System back on [screenName]: the back tap is tracked, then [onBack] runs. */
@Composable
fun ScreenBackHandler(screenName: String, onBack: () -> Unit) {
    TrackedBackHandler(screenName = screenName, onBack = onBack)
}

package app.feed

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.velmerel.managers.Analytics

/** Sends [eventName] to analytics once when the screen enters composition. */
@Composable
fun TrackScreen(eventName: String) {
    LaunchedEffect(Unit) {
        Analytics.trackEvent(eventName)
    }
}

/** Handles system back: tracks the back tap of [screenName], then calls [onBack]. */
@Composable
fun TrackedBackHandler(screenName: String, onBack: () -> Unit) {
    BackHandler {
        Analytics.trackBackButton(screenName)
        onBack()
    }
}

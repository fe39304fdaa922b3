package components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

/**
 * Holds [content] back for [dismissAfterMillis] once shown, then fades it in over
 * [animateOutAfterMillis] ms (a paywall's close button that comes late).
 */
@Composable
fun AutoDismissingBanner(dismissAfterMillis: Long, animateOutAfterMillis: Int, content: @Composable () -> Unit) {
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(dismissAfterMillis)
        visible = true
    }
    AnimatedVisibility(visible = visible, enter = fadeIn(tween(animateOutAfterMillis))) {
        content()
    }
}

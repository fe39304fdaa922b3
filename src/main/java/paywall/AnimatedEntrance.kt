/*
 * Holds content back for a delay and then animates it in; until the delay ends, content is not
 * composed at all.
 */
package paywall

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

/**
 * Brings [content] in [delayMillis] after it enters composition: it fades in while rising a
 * little from below.
 */
@Composable
fun AnimatedEntrance(delayMillis: Long, content: @Composable () -> Unit) {
    var visible by remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once, so a later change to delayMillis does not restart the wait.
    LaunchedEffect(Unit) {
        delay(delayMillis)
        visible = true
    }
    // The content rises from a quarter of its height below: 200 px tall content starts 50 px
    // lower.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn() + slideInVertically(initialOffsetY = { it / 4 }),
    ) {
        content()
    }
}

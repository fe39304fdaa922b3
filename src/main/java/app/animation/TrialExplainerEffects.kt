package app.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** How far the trial explainer's steps rise as they fade in. */
object TrialChoreographyDefaults {
    val stepSlideDistance: Dp = OnboardingDimens.INSTANCE.tinySpacing.dp
}

/**
 * What switching the trial reminder on does besides the switch: a tap felt on the device, and the
 * effect stays on ([isActive]) until the reminder is switched off again.
 */
class ReminderToggleEffect internal constructor(private val haptics: HtwHaptics) {

    var isActive by mutableStateOf(false)
        private set

    fun start() {
        isActive = true
        haptics.performTapHaptic()
    }

    fun reset() {
        isActive = false
    }
}

@Composable
fun rememberReminderToggleEffect(): ReminderToggleEffect {
    val haptics = rememberHtwHaptics()
    return remember(haptics) { ReminderToggleEffect(haptics) }
}

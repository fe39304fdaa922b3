package effects

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback

/** The effects the streak screens play: [Ignite] as the flame lights up. */
enum class StreakEffect(val feedback: HapticFeedbackType) {
    Ignite(HapticFeedbackType.LongPress),
}

/** A call that plays [effect] (its haptic feedback). */
@Composable
fun rememberStreakEffect(effect: StreakEffect): () -> Unit {
    val haptics = LocalHapticFeedback.current
    return remember(haptics, effect) { { haptics.performHapticFeedback(effect.feedback) } }
}

/*
 * Plays a short border scale pulse when a card newly becomes pulsing or stained, then copies the
 * target flags into the displayed states. The displayed flags lag behind the targets until the
 * pulse ends.
 */
package app.zalrovia

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState

suspend fun ZalroviaCardPulseAnimation(
    targetPulsing: Boolean,
    targetStained: Boolean,
    reduceMotion: Boolean,
    borderPulse: Animatable<Float, AnimationVector1D>,
    displayedPulsing: MutableState<Boolean>,
    displayedStained: MutableState<Boolean>,
) {
    // A pulse is needed only for a false-to-true change, so turning a flag off never pulses.
    val needsPulse = (targetPulsing && !displayedPulsing.value) || (targetStained && !displayedStained.value)
    if (!needsPulse || reduceMotion) {
        displayedPulsing.value = targetPulsing
        displayedStained.value = targetStained
    } else {
        // Overshoots to 1.02, dips to 0.996, then settles at 1, taking 620 ms in all.
        borderPulse.animateTo(1.02f, animationSpec = tween(durationMillis = 140))
        borderPulse.animateTo(0.996f, animationSpec = tween(durationMillis = 160))
        borderPulse.animateTo(1f, animationSpec = tween(durationMillis = 320))
        displayedPulsing.value = targetPulsing
        displayedStained.value = targetStained
    }
}

/*
 * Runs a timed portal opening in the caller's scope, but only when burst is true. Launched
 * animations run in parallel as children of that scope, while the function itself steps through
 * fixed delays. Those delays and the awaited 80 ms portal move set when onStart, onReveal and the
 * two flags happen. Launched children may still be running after it returns.
 */
package advent.calendar

import androidx.compose.animation.core.EaseOut as easeOut
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.PortalSequence(
    onStart: () -> Unit,
    portal: Animatable<Float, AnimationVector1D>,
    onReveal: () -> Unit,
    durationSec: Double,
    burst: MutableState<Boolean>,
    pulseA: Animatable<Float, AnimationVector1D>,
    pulseB: Animatable<Float, AnimationVector1D>,
    pulseC: Animatable<Float, AnimationVector1D>,
    holdPulse: Animatable<Float, AnimationVector1D>,
    scaled: Animatable<Float, AnimationVector1D>,
    phase: Double,
    scaleTween: Animatable<Float, AnimationVector1D>,
    scaleSpring: Animatable<Float, AnimationVector1D>,
    revealFlag: MutableState<Boolean>,
    shareFlag: MutableState<Boolean>
) {
    // When burst is false, nothing runs: not onStart, not the animations, and neither flag is set.
    if (!burst.value) return
    onStart()

    launch { PulseAfter450Coroutine(pulseA) }
    launch { SlowPulse9000Coroutine(pulseB) }
    launch { PulseAfter150Coroutine(pulseC) }
    delay(100)

    launch { HoldPulse1400Coroutine(holdPulse) }

    // Awaited rather than launched, so the 80 ms drop to 0.2 finishes before the fade-out takes
    // over portal.
    portal.animateTo(0.2f, tween(80, easing = easeOut))
    launch { FadeOutPulse1100Coroutine(portal) }
    delay(170)

    onReveal()

    launch { ScaledPulseCoroutine(scaled, durationSec) }
    launch { OscillatingPulseLoop(pulseC, phase, portal) }

    // durationSec is in seconds, delay expects milliseconds
    delay((durationSec * 1000).toLong())
    // With durationSec 1.5, onReveal fires about 350 ms in (100 + 80 + 170), and both flags are
    // set about 2450 ms in.
    launch { PortalScaleUpTween(scaleTween) }
    delay(300)

    launch { PortalScaleUpSpring(scaleSpring) }
    delay(300)

    revealFlag.value = true
    shareFlag.value = true
}

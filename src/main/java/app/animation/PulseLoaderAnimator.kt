package app.animation

import app.animation.OnboardingDimens.INSTANCE as OnboardingEasing
import androidx.compose.runtime.mutableIntStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

/**
 * Holds one Animatable per moving part of the loader plus a step counter. runSequence drives these
 * on a fixed timeline, and createDotStyle turns their current values into a transform for each
 * step.
 */
internal class PulseLoaderAnimator(val enabled: Boolean) {
    val topLeft = Animatable(0f)
    val topRight = Animatable(1f)
    val middleLeft = Animatable(0f)
    val bottomLeft = Animatable(0f)
    val dots = List(4) { Animatable(0f) }

    val left = Animatable(0f)
    val center = Animatable(0f)
    private val fade = Animatable(0f)
    val right = Animatable(1f)

    val scaleY = Animatable(1f)
    val bottom = Animatable(0f)
    private val rotation = Animatable(0f)

    /**
     * Counts the steps reached, from 0 to 4. Because it is Compose state, composables that read
     * isCompleted recompose when advance writes it.
     */
    private val pulseTimer = mutableIntStateOf(0)

    fun createDotStyle(index: Int): HtwGlyphTransform {
        // Dot progress 0 gives scale 0.4 and progress 1 gives 1.0; for example, 0.5 gives 0.7.
        // Steps 1 to 3 then add rotation, the right and fade pair, or the scaleY and bottom
        // bounce.
        val base = 0.4f + dots[index].value * 0.6f
        return when (index) {
            1 -> HtwGlyphTransform(
                scale = base,
                rotation = rotation.value * 0.55f
            )

            2 -> HtwGlyphTransform(
                scale = base * right.value,
                opacity = fade.value
            )

            3 -> HtwGlyphTransform(
                scale = base * scaleY.value,
                translateY = bottom.value * 0.6f
            )

            else -> HtwGlyphTransform(scale = base)
        }
    }

    suspend fun runIntro() {
        coroutineScope {
            // Two of these launches target right, so the animateTo started at 180 ms interrupts
            // the 1.3 overshoot and springs back to 1. The fade runs alongside, and the scope
            // returns only after all three finish.
            launch { right.animateTo(1.3f, spring(0.50f, 632f)) }
            launch {
                delay(180L)
                right.animateTo(1f, spring(0.65f, 322f))
            }
            launch { fadeInSteps() }
        }
    }

    suspend fun pulseOnce() {
        // One pulse lasts about 1200 ms: 250 ms up, a 350 ms hold, then 600 ms back to 0.
        rotation.animateTo(1f, tween(250, easing = OnboardingEasing.easeInOut))
        delay(350L)
        rotation.animateTo(0f, tween(600, easing = OnboardingEasing.easeInOut))
    }

    suspend fun runSequence(haptics: HtwHaptics, scope: CoroutineScope) {
        // Work is launched into the caller's scope, so animations may still be running when this
        // method returns. The delays alone space the entrances, putting the first step 2100 ms in.
        scope.launch { delay(100L); topLeft.animateTo(1f, spring(0.82f, 70f)) }
        delay(1500L)
        scope.launch { topRight.animateTo(0f, spring(0.85f, 93f)) }
        delay(350L)
        scope.launch { middleLeft.animateTo(1f, tween(600, easing = OnboardingDimens.INSTANCE.easeOut)) }
        delay(100L)
        scope.launch { bottomLeft.animateTo(1f, tween(300, easing = OnboardingEasing.easeInOut)) }
        delay(150L)

        repeat(4) { i ->
            advance(i + 1)
            scope.launch { dots[i].animateTo(1f, spring(0.55f, 224f)) }
            // Haptic strength rises with each step: 0.35, 0.53, 0.71, 0.89.
            haptics.performProgressHaptic(i * 0.18f + 0.35f)
            // Step 0 adds no effect here. Steps 2 and 3 start 300 ms after their dot.
            launchStep(i, scope)
            delay(320L)
        }

        delay(170L)
        scope.launch { left.animateTo(1f, tween(700, easing = OnboardingDimens.INSTANCE.easeOut)) }
        scope.launch { delay(100L); center.animateTo(1f, spring(0.60f, 195f)) }
        delay(150L)
        haptics.performSwipeHaptic()
    }

    private fun launchStep(step: Int, scope: CoroutineScope) {
        when (step) {
            1 -> scope.launch { pulseOnce() }
            2 -> scope.launch {
                delay(300L)
                fadeInSteps()
            }

            3 -> scope.launch {
                delay(300L)
                runCycle()
            }
        }
    }

    /** The four steps' entrances (0 hidden, 1 shown), in step order. */
    val stepAnimations: List<Animatable<Float, AnimationVector1D>> get() = dots

    /** All four steps have been reached. */
    val isCompleted: Boolean get() = pulseTimer.intValue >= dots.size

    /** How step [index] is drawn now (its scale, turn and glow). */
    fun stepHighlight(index: Int): HtwGlyphTransform = createDotStyle(index)

    /** Plays the steps that are not reached yet, one after another, as the sequence does. */
    suspend fun play() {
        coroutineScope {
            // Resumes from the counter, so after two steps only indices 2 and 3 play, and at 4 the
            // loop is empty. It gives no haptics and returns once every launched child ends.
            for (i in pulseTimer.intValue until dots.size) {
                advance(i + 1)
                launch { dots[i].animateTo(1f, spring(0.55f, 224f)) }
                launchStep(i, this)
                delay(320L)
            }
        }
    }

    fun advance(value: Int) {
        pulseTimer.intValue = value
    }

    // Jumps every animation straight to its final state.
    suspend fun animateDots() {
        // Leaves right, fade, rotation, scaleY and bottom as they are. Setting the counter to 4
        // makes isCompleted true.
        topLeft.snapTo(1f)
        topRight.snapTo(0f)
        middleLeft.snapTo(1f)
        bottomLeft.snapTo(1f)
        dots.forEach { it.snapTo(1f) }
        advance(4)
        left.snapTo(1f)
        center.snapTo(1f)
    }

    suspend fun fadeInSteps() {
        // Each animateTo suspends until it finishes, so the keyframes play in order, each starting
        // where the previous one ended.
        OnboardingDimens.INSTANCE.wobbleKeyframes.forEach { (target, duration) ->
            fade.animateTo(
                targetValue = target,
                animationSpec = tween(duration, easing = OnboardingDimens.INSTANCE.wobbleEasing)
            )
        }
    }

    suspend fun runCycle() {
        coroutineScope {
            launch {
                scaleY.animateTo(1.25f, spring(0.5f, 504f))
            }
            launch {
                bottom.animateTo(1f, tween(180, easing = OnboardingEasing.easeInOut))
            }
            // By 200 ms the 180 ms bottom tween has ended, but the scaleY spring may still be
            // moving and is cut off by the return spring.
            delay(200L)
            launch {
                scaleY.animateTo(1f, spring(0.7f, 247f))
            }
            launch {
                bottom.animateTo(0f, tween(500, easing = OnboardingEasing.easeInOut))
            }
        }
    }
}

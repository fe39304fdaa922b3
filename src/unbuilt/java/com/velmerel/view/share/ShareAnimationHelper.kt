/*
 * Plays a one-shot hint animation that shifts a panel by an amount derived from the free space
 * around it, may tilt it, and then returns everything to rest. The caller owns all the animation
 * state and passes it into run as MutableState and Animatable objects. run writes that state in a
 * fixed sequence of suspending tweens and delays, so each step ends before the next begins. A
 * caller-supplied flag marks the hint as played, and a finally block snaps every value back to
 * rest even on cancellation.
 */
package com.velmerel.view.share

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import quote.theme.Interpolator
import quote.theme.ItemSize
import androidx.compose.animation.core.EaseInOut

class ShareAnimationHelper {

    class SharePanelAnimator {

        /**
         * Suspends until the whole sequence ends. That is 4150 ms when only the shift phase plays
         * and 6370 ms when the tilt phase plays as well.
         */
        suspend fun run(
            shouldAnimate: Boolean,
            currentWidth: Float,
            anchor: Density,
            itemSize: ItemSize,
            position: Float,
            currentHeight: Float,
            panelPadding: Float,
            panelWidthDp: Float,
            itemMarginDp: Float,
            panelHeightDp: Float,
            currentWidth2: Float,
            currentHeight2: Float,
            shadowColorAnim: Animatable<Offset, *>,
            panelOffsetAnim: Animatable<Float, *>,
            animatedPanelRef: MutableState<Boolean>,
            hiddenRef: MutableState<Boolean>,
            triggerFlag: State<(Boolean) -> Unit>,
            scaleRef: MutableState<Float>,
            offsetRef: MutableState<Float>,
            rotationRef: MutableState<Float>,
            rotationY: MutableState<Float>
        ) {
            // animatedPanelRef acts as a played-once latch. It is set before the first suspension
            // and never cleared here, so every later call returns at once.
            if (!shouldAnimate || animatedPanelRef.value || hiddenRef.value) return
            animatedPanelRef.value = true

            val width = currentWidth
            // Both limits are converted to pixels with the anchor density, so the comparisons
            // below work in pixels.
            val maxShift = with(anchor) { MaxShiftDistance.toPx() }
            val minShift = with(anchor) { MinShiftDistance.toPx() }
            val left = itemSize.top() * position
            val top = itemSize.left() * currentHeight
            // Free space left over on each axis, never negative
            val bottom = (position - width - panelPadding - (panelWidthDp / 2f) - left).coerceAtLeast(0f)
            val top2 = (currentHeight - width - itemMarginDp - (panelHeightDp / 2f) - top).coerceAtLeast(0f)
            // Shifts shorter than the minimum are skipped
            val bleed = min(maxShift, bottom).let { if (it < minShift) 0f else it }
            val bleedY = min(maxShift, top2).let { if (it < minShift) 0f else it }
            // The result is zeroed when its magnitude is below 2, so -1.5 turns the tilt phase off
            // while -5 keeps it.
            val angleY = Interpolator.interpolate(
                0f,
                -8f,
                currentWidth2,
                currentHeight2,
                position,
                currentHeight,
                width
            ).let { if (abs(it) < 2.0f) 0f else it }

            try {
                // Brief pause before animating
                delay(500L)

                // When both shifts are zero, only the 500 ms wait and the finally reset take
                // place.
                if (bleed != 0f || bleedY != 0f) {
                    // Calls whichever callback the State holds at this moment, not one captured
                    // earlier.
                    triggerFlag.value.invoke(true)

                    // Zeroing scaleRef first makes rotateScale ramp it from 0 to 1 rather than
                    // from a leftover value.
                    scaleRef.value = 0f
                    rotateY(offsetRef, 1f)
                    delay(300L)

                    rotateScale(scaleRef, 1f)
                    // The shift travels as an Offset, with x taken from bleed and y from bleedY.
                    shadowColorAnim.animateTo(
                        Offset(bleed, bleedY),
                        tween(
                            durationMillis = 600,
                            easing = EaseInOut
                        )
                    )
                    rotateScale(scaleRef, 0f)
                    delay(300L)

                    // Tilt back and forth only when the angle is noticeable
                    if (angleY != 0f) {
                        // rotationRef rests at 1, as the finally block shows, and drops to 0 only
                        // while the tilt runs.
                        rotateScaleAndWait(rotationRef, 0f)
                        animateRotationY(rotationY, 1f)
                        delay(150L)
                        // The panel swings out to angleY and back to 0, taking 900 ms in total.
                        panelOffsetAnim.animateTo(
                            angleY,
                            tween(
                                durationMillis = 450,
                                easing = EaseInOut
                            )
                        )
                        panelOffsetAnim.animateTo(
                            0f,
                            tween(
                                durationMillis = 450,
                                easing = EaseInOut
                            )
                        )
                        delay(150L)
                        animateRotationY(rotationY, 0f)
                        rotateScaleAndWait(rotationRef, 1f)
                        delay(300L)
                    }

                    // Mirrors the opening phase: the offset returns to zero, then offsetRef goes
                    // back to 0.
                    rotateScale(scaleRef, 1f)
                    shadowColorAnim.animateTo(
                        Offset.Zero,
                        tween(
                            durationMillis = 600,
                            easing = EaseInOut
                        )
                    )
                    rotateScale(scaleRef, 0f)
                    delay(150L)
                    rotateY(offsetRef, 0f)
                }
            } finally {
                // Restore the resting state even when cancelled
                withContext(NonCancellable) {
                    // snapTo suspends, so it needs NonCancellable; without it, a cancelled
                    // coroutine would throw here and leave values mid-animation.
                    shadowColorAnim.snapTo(Offset.Zero)
                    panelOffsetAnim.snapTo(0f)
                    offsetRef.value = 0f
                    scaleRef.value = 0f
                    rotationRef.value = 1f
                    rotationY.value = 0f
                }
            }
        }

        companion object {
            /**
             * Each helper starts from the state's current value, writes every frame into the
             * state, and returns only when the tween ends. A tween with no easing uses Compose's
             * default FastOutSlowIn curve.
             */
            private suspend fun rotateScale(state: MutableState<Float>, value: Float) {
                animate(
                    initialValue = state.value,
                    targetValue = value,
                    animationSpec = tween(
                        durationMillis = 200
                    ),
                    block = { current, _ ->
                        state.value = current
                    }
                )
            }

            /**
             * Same as rotateScale but shorter, at 180 ms.
             */
            private suspend fun rotateScaleAndWait(state: MutableState<Float>, value: Float) {
                animate(
                    initialValue = state.value,
                    targetValue = value,
                    animationSpec = tween(
                        durationMillis = 180
                    ),
                    block = { current, _ ->
                        state.value = current
                    }
                )
            }

            private suspend fun animateRotationY(state: MutableState<Float>, value: Float) {
                animate(
                    initialValue = state.value,
                    targetValue = value,
                    animationSpec = tween(
                        durationMillis = 180
                    ),
                    block = { current, _ ->
                        state.value = current
                    }
                )
            }

            /**
             * The slowest helper at 450 ms with EaseInOut; it moves offsetRef at the start and the
             * end of the shift phase.
             */
            private suspend fun rotateY(state: MutableState<Float>, value: Float) {
                animate(
                    initialValue = state.value,
                    targetValue = value,
                    animationSpec = tween(
                        durationMillis = 450,
                        easing = EaseInOut
                    ),
                    block = { current, _ ->
                        state.value = current
                    }
                )
            }
        }
    }
}

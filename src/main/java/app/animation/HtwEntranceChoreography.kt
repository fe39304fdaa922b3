/*
 * Drives a staged entrance: a PulseLoaderAnimator holds several progress tracks, and each Modifier
 * extension maps one track onto alpha, scale, vertical offset or blur.
 * rememberHtwEntranceChoreography builds the animator once and starts it from a one-shot effect.
 * The modifiers only read the animator's values, so they must be given the animator that function
 * returns.
 */
package app.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import accessibility.isReduceMotionEnabled

@Composable
internal fun Modifier.htwBottomEntrance(state: PulseLoaderAnimator): Modifier {
    // Value 0 leaves the element transparent and pushed down by topMargin dp; value 1 puts it in
    // place, fully opaque.
    val value = state.left.value
    return graphicsLayer {
        alpha = value
        translationY = (1f - value) * OnboardingDimens.INSTANCE.topMargin.dp.toPx()
    }
}

@Composable
internal fun Modifier.htwCtaEntrance(state: PulseLoaderAnimator): Modifier {
    val value = state.center.value
    return graphicsLayer {
        alpha = value
        // Scale interpolates linearly from 0.85 to 1, e.g. value 0.5 gives 0.85 + 0.5 × 0.15 =
        // 0.925.
        val s = 0.85f + value * (1f - 0.85f)
        scaleX = s
        scaleY = s
    }
}

@Composable
internal fun Modifier.htwHeroEntrance(state: PulseLoaderAnimator, cardOffsetDp: Float): Modifier {
    val value = state.topLeft.value
    // topRight feeds its own term, topRight × cardOffsetDp, which is added to the fade-in shift,
    // so the card offset follows a track separate from the fade.
    val scale = state.topRight.value
    // Blur radius falls from smallSpacing dp to zero as value reaches 1; Unbounded lets the blur
    // spill past the element's bounds.
    return this
        .blur((OnboardingDimens.INSTANCE.smallSpacing * (1f - value)).dp, BlurredEdgeTreatment.Unbounded)
        .graphicsLayer {
            alpha = value
            val s = 0.86f + value * (1f - 0.86f)
            scaleX = s
            scaleY = s
            translationY = (1f - value) * OnboardingDimens.INSTANCE.mediumSpacing.dp.toPx() +
                scale * cardOffsetDp.dp.toPx()
        }
}

@Composable
internal fun Modifier.htwSubtitleEntrance(state: PulseLoaderAnimator): Modifier {
    val value = state.middleLeft.value
    return graphicsLayer {
        alpha = value
        translationY = (1f - value) * OnboardingDimens.INSTANCE.tinySpacing.dp.toPx()
    }
}

@Composable
internal fun rememberHtwEntranceChoreography(
    allowAnimations: Boolean,
): PulseLoaderAnimator? {
    // With animations off, no animator, haptics or effect is created and callers receive null.
    if (!allowAnimations) return null
    val reduceMotion = isReduceMotionEnabled()
    val speechSuppression = LocalInspectionMode.current
    // Not keyed, so the reduceMotion seen at first composition stays fixed for this animator's
    // lifetime.
    val animator = remember { PulseLoaderAnimator(reduceMotion) }
    val haptics = rememberHtwHaptics()
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the sequence starts once when this enters composition and does not restart
    // on recomposition.
    LaunchedEffect(Unit) {
        // In inspection mode or with reduced motion the full sequence with haptics is skipped
        if (speechSuppression || reduceMotion) {
            animator.animateDots()
        } else {
            animator.runSequence(haptics, scope)
        }
    }
    return animator
}

@Composable
internal fun rememberHtwHaptics(): HtwHaptics {
    val context = LocalContext.current
    val hapticFeedback = LocalHapticFeedback.current
    val suppress = LocalInspectionMode.current
    return remember(context, hapticFeedback, suppress) {
        HtwHaptics(
            context = context,
            hapticFeedback = hapticFeedback,
            suppress = suppress,
        )
    }
}

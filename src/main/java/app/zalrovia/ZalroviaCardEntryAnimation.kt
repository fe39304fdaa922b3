/*
 * Drives a card's stained reveal. When the card is stained, alpha jumps to full and the reveal
 * progress springs to 1, or snaps there when motion is reduced. When it is not stained, alpha
 * fades out over 300 ms unless motion is reduced, and then both values reset to 0.
 */
package app.zalrovia

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import app.feed.SpringSpecs

suspend fun ZalroviaCardEntryAnimation(
    stained: Boolean,
    fadeAlpha: Animatable<Float, AnimationVector1D>,
    reduceMotion: Boolean,
    revealProgress: Animatable<Float, AnimationVector1D>,
) {
    if (stained) {
        fadeAlpha.snapTo(1f)
        if (!reduceMotion) {
            if (revealProgress.value < 1f) {
                // Starts from at least 0.05 so a reveal from zero moves at once, while a partly
                // done reveal continues from where it stopped.
                revealProgress.snapTo(maxOf(revealProgress.value, 0.05f))
                revealProgress.animateTo(
                    targetValue = 1f,
                    animationSpec = SpringSpecs.create(
                        dampingForceMultiplier = 0.80,
                        stiffnessMultiplier = 0.15,
                    ),
                )
            }
        } else {
            revealProgress.snapTo(1f)
        }
    } else {
        if (!reduceMotion) {
            fadeAlpha.animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = 300,
                    easing = LinearEasing,
                ),
            )
        }
        // Makes sure both values end at 0 even when the fade was skipped.
        fadeAlpha.snapTo(0f)
        revealProgress.snapTo(0f)
    }
}

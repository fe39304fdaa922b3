/*
 * Same spring to 0 as scaleHeartToZeroSlow: damping 0.78, Springs.stiffness(0.42f), suspending
 * until it ends.
 */
package app.journey

import app.motion.Springs
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

suspend fun scaleHeartToZeroSlowAgain(heartScale: Animatable<Float, *>) {
    heartScale.animateTo(0f, spring(0.78f, Springs.stiffness(0.42f)))
}

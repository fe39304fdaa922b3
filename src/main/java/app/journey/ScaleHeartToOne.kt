/*
 * Springs the heart scale to 1 (damping 0.72, Springs.stiffness(0.38f)), suspending until the
 * animation ends.
 */
package app.journey

import app.motion.Springs
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

suspend fun scaleHeartToOne(heartScale: Animatable<Float, *>) {
    heartScale.animateTo(1f, spring(0.72f, Springs.stiffness(0.38f)))
}

/*
 * Springs the heart scale down to 0 (damping 0.72, Springs.stiffness(0.38f)), suspending until it
 * ends.
 */
package app.journey

import app.motion.Springs
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

suspend fun scaleHeartToZero(heartScale: Animatable<Float, *>) {
    heartScale.animateTo(0f, spring(0.72f, Springs.stiffness(0.38f)))
}

/*
 * Springs the heart scale to 1 with damping 0.78 and Springs.stiffness(0.42f), suspending until it
 * ends.
 */
package app.journey

import app.motion.Springs
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

suspend fun scaleHeartToOneSlow(heartScale: Animatable<Float, *>) {
    heartScale.animateTo(1f, spring(0.78f, Springs.stiffness(0.42f)))
}

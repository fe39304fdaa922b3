/*
 * Springs the heart scale down to 0 with damping 0.78 and Springs.stiffness(0.42f), suspending
 * until done.
 */
package app.journey

import app.motion.Springs
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring

suspend fun scaleHeartToZeroSlow(heartScale: Animatable<Float, *>) {
    heartScale.animateTo(0f, spring(0.78f, Springs.stiffness(0.42f)))
}

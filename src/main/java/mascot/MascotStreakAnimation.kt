/*
 * Grows the streak flame from small to full size over 1200 ms each time the day count changes,
 * showing the count over it and reporting each frame's progress to the caller.
 */
package mascot

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import app.icons.ThemeTokens
import com.velmerel.vocabulary.R

/**
 * The mascot's flame growing in with the day [count]; each step of the animation (0 to 1) goes
 * to [onProgressChange].
 */
@Composable
fun MascotStreakAnimation(count: Int, modifier: Modifier, onProgressChange: (Double) -> Unit) {
    // Remembered so the animation's value survives recompositions; only a new count restarts it.
    val progress = remember { Animatable(0f) }
    // Keyed by count: a new count cancels a running animation and replays it from the start.
    LaunchedEffect(count) {
        progress.snapTo(0f)
        progress.animateTo(1f, tween(1200)) { onProgressChange(value.toDouble()) }
    }
    Box(modifier, contentAlignment = Alignment.Center) {
        // The scale runs from 0.4 to 1, so a progress of 0.5 draws the flame at 0.4 + 0.3 = 70% of
        // its size.
        Image(painterResource(R.drawable.img_streak_flame), contentDescription = null, modifier = Modifier.scale(0.4f + 0.6f * progress.value))
        Text(count.toString(), color = ThemeTokens.colors.textPrimary, style = ThemeTokens.typography.headline)
    }
}

/*
 * Draws the streak flame growing from 60% to full size over 900 ms, with the day count over its
 * bottom centre.
 */
package streak.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.icons.ThemeTokens
import com.velmerel.vocabulary.R
import streak.data.StreakData

/** The lit flame of an active streak, growing in once, with the day count at its foot. */
@Composable
fun StreakFlameAnimation(streak: StreakData, modifier: Modifier) {
    // Remembered, so recomposition keeps the animation's progress. It starts at 0.6 for the first
    // frame.
    val scale = remember { Animatable(0.6f) }
    // Keyed on the count, so a new count restarts the effect. The scale is already 1 by then, so
    // the flame grows only when first composed.
    LaunchedEffect(streak.count) { scale.animateTo(1f, tween(900)) }
    Box(modifier, contentAlignment = Alignment.Center) {
        // Only the image is scaled; the count keeps its size and place.
        Image(painterResource(R.drawable.img_streak_flame), contentDescription = null, modifier = Modifier.scale(scale.value))
        // The bottom padding lifts the number 25 dp above the box's lower edge.
        Text(
            text = streak.count.toString(),
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 25.dp),
            color = ThemeTokens.colors.textPrimary,
            style = ThemeTokens.typography.headline,
        )
    }
}

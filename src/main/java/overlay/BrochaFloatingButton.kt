/*
 * Draws a 48 dp circle in the theme's primary colour, labelled "Dev", that handles both drags and
 * taps on the same surface.
 */
package overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/**
 * The round developer-toolkit button that floats above allow-listed screens: a tap calls
 * [onClick]; dragging reports each movement (in pixels) to [onDrag], which moves the host view.
 */
@Composable
fun brochaFloatingButton(onClick: () -> Unit, onDrag: (Float, Float) -> Unit) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .background(AppTheme.colors.primary)
            .pointerInput(Unit) {
                // Keyed on Unit, this detector is not restarted on recomposition, so it keeps
                // calling the onDrag it captured first.
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    // Each call gives only this event's movement, not a running total: moving 10
                    // px right and then 5 px more gives (10, 0) and then (5, 0).
                    onDrag(dragAmount.x, dragAmount.y)
                }
            }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "Dev", color = AppTheme.colors.onPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

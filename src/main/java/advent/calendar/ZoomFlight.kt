package advent.calendar

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import com.velmerel.advent.SceneStyle

/** Where the advent zoom stands: at rest, flying a day in, or flying it back to its door. */
enum class ZoomPhase { Settled, Pushing, Dismissing }

/** The door card's measures that the zoom starts from: the board's door inset and corner. */
internal object AdventCardMetrics {
    val inset: Dp = AdventTileDefaults.doorInset
    val cornerRadius: Dp = AdventTileDefaults.doorRadius
}

/**
 * One flight of a day out of its door: from [portalFrame] (the door's card, inside [sourceFrame])
 * to the whole [hostFrame], its corners [cornerRadius] px at the start. [baseColor] and
 * [backdropColor] are the scene's colours at the top and at the bottom of the flight.
 */
class ZoomFlight(
    hostFrame: Rect,
    sourceFrame: Rect,
    portalFrame: Rect,
    cornerRadius: Float,
    val baseColor: Color,
    val backdropColor: Color,
) {
    // The door's centre flies to the host's centre.
    private val transform = PortalTransform(
        hostFrame,
        sourceFrame,
        portalFrame,
        cornerRadius,
        Offset(0.5f, 0.5f),
        hostFrame.center,
    )

    /** The portal at [progress] of the flight (0 at the door, 1 over the whole host). */
    fun stateAt(progress: Float): PortalState = transform.interpolate(progress.coerceIn(0f, 1f))

    companion object {
        /** The push's progress at [fraction] of its time. */
        fun pushEasing(fraction: Double): Float = PortalTransform.tableEase(fraction)

        /** The dismissal's progress at [fraction] of its time. */
        fun dismissEasing(fraction: Double): Float = PortalTransform.solveEase(fraction.coerceIn(0.0, 1.0))
    }
}

/** The scene's sky colour at height [y] of a host [height] px tall: its base at the top, deep at the bottom. */
fun sceneBackdropColor(style: SceneStyle, y: Float, height: Float): Color =
    lerp(style.baseColor, style.deepColor, if (height > 0f) (y / height).coerceIn(0f, 1f) else 0f)

/**
 * The lid of the door being opened, over [bounds] moved by [transform] (the board's zoom): it
 * swings open toward its hinge and fades over the first 0.65 s of the flight ([progress] in
 * seconds).
 */
@Composable
fun OpeningOverlay(bounds: Rect, progress: Double, transform: AdventTint, modifier: Modifier = Modifier) {
    val palette = adventPalette()
    val open = (progress / 0.65).coerceIn(0.0, 1.0).toFloat()
    Canvas(modifier) {
        if (open >= 1f) return@Canvas
        val scale = transform.scale
        val radius = AdventCardMetrics.cornerRadius.toPx() * scale
        drawRoundRect(
            color = palette.gold.copy(alpha = 1f - open),
            topLeft = Offset(
                bounds.left * scale + transform.boundsPoint.x,
                bounds.top * scale + transform.boundsPoint.y,
            ),
            size = Size(bounds.width * scale * (1f - open), bounds.height * scale),
            cornerRadius = CornerRadius(radius, radius),
        )
    }
}

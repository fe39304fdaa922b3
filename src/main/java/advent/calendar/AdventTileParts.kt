package advent.calendar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velmerel.advent.DayStatus

/**
 * A door turned on its hinge while it opens: [angle] in degrees (past 90 the back shows), the
 * [light] falling on it (0 to 1), and the [shade] a flat door darkens by (0 to 1).
 */
class DoorTilt(val angle: Float, val light: Float = 0f, val shade: Float = 0f)

/** The sizes of a calendar tile and of the door inside it. */
internal object AdventTileDefaults {
    val tileRadius: Dp = 14.dp
    val doorRadius: Dp = 10.dp
    /** The door's distance from the tile's edge. */
    val doorInset: Dp = 5.dp
    /** The gap between the door's frame and its panel. */
    val doorGap: Dp = 3.dp
    val borderWidth: Dp = 1.dp
    val shadowOffset: Dp = 2.dp
}

/** The colours a calendar tile is drawn with, taken from the calendar's palette. */
internal data class AdventTileColors(
    val isDark: Boolean,
    val shadow: Color,
    val outline: Color,
    val accent: Color,
    val glow: Color,
    val content: Color,
    private val card: Color,
    private val warm: Color,
) {
    /** Shadows are lighter on a light palette: an alpha of 0.8 becomes 0.36 there. */
    fun scaledAlpha(alpha: Float): Float = if (isDark) alpha else alpha * 0.45f

    /** The tile's face: its card colour warmed toward gold by [amount]. */
    fun fill(amount: Float): Color = lerp(card, warm, amount)

    /** The glow behind today's number. */
    val textGlow: Color
        get() = glow

    /** Light adds up on a dark palette and is laid over on a light one. */
    val shineBlendMode: BlendMode
        get() = if (isDark) BlendMode.Plus else BlendMode.SrcOver
}

@Composable
@ReadOnlyComposable
internal fun adventTileColors(): AdventTileColors {
    val palette = adventPalette()
    return AdventTileColors(
        isDark = palette.isDark,
        shadow = if (palette.isDark) Color.Black else palette.brown,
        outline = palette.ink,
        accent = palette.gold,
        glow = if (palette.isDark) Color(0xFFFFD27A) else Color(0xFFFFE3A3),
        content = if (palette.isDark) palette.cream else Color.White,
        card = palette.card,
        warm = palette.gold,
    )
}

/**
 * How a closed door of [status] is painted: its panel, its frame's edge, its number and how much
 * glow shows around it (today's door only).
 */
internal class DoorPaint(status: DayStatus, colors: AdventTileColors) {
    val panelColor: Color = when (status) {
        DayStatus.Today -> lerp(colors.fill(0.35f), colors.glow, 0.25f)
        DayStatus.Missed -> lerp(colors.fill(0.1f), colors.shadow, 0.25f)
        else -> colors.fill(0.15f)
    }
    val edgeColor: Color = lerp(panelColor, colors.shadow, 0.35f)
    val labelColor: Color = when (status) {
        DayStatus.Today -> colors.accent
        DayStatus.Missed -> colors.outline.copy(alpha = 0.45f)
        else -> colors.outline.copy(alpha = 0.8f)
    }
    val glowAlpha: Float = if (status == DayStatus.Today) 0.35f else 0f
}

/** A round badge of [color] with a star, [size] across. */
@Composable
internal fun AdventBadge(color: Color, size: Dp, modifier: Modifier = Modifier) {
    Canvas(modifier.size(size)) {
        drawCircle(color)
        drawPath(SizeHelpers.starPath(center, this.size.minDimension * 0.35f, 0.45f), Color.White)
    }
}

/** A small star ornament of [color], [size] across. */
@Composable
internal fun AdventOrnament(color: Color, size: Dp, modifier: Modifier = Modifier) {
    Canvas(modifier.size(size)) {
        drawPath(SizeHelpers.starPath(center, this.size.minDimension / 2, 0.3f), color)
    }
}

package advent.calendar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** Easing curves and the star shape shared by the calendar's drawings. Inputs are clamped to 0..1. */
object SizeHelpers {
    /** The calendar's palette for the nearest AppTheme. */
    @Composable
    @ReadOnlyComposable
    internal fun currentPalette(): AdventPalette = adventPalette()

    /** Cubic ease-in-out: 0.5 gives 0.5, 0.25 gives 0.0625. */
    @JvmStatic
    fun ease(t: Double): Double {
        val x = t.coerceIn(0.0, 1.0)
        return if (x < 0.5) 4 * x * x * x else 1 - (-2 * x + 2).let { it * it * it } / 2
    }

    /** Cubic ease-in: 0.5 gives 0.125. */
    @JvmStatic
    fun easeIn(t: Double): Double {
        val x = t.coerceIn(0.0, 1.0)
        return x * x * x
    }

    /** Cubic ease-out: 0.5 gives 0.875. */
    @JvmStatic
    fun easeOut(t: Double): Double {
        val x = 1 - t.coerceIn(0.0, 1.0)
        return 1 - x * x * x
    }

    /** Smoothstep: 0.5 gives 0.5, 0.25 gives 0.15625. */
    @JvmStatic
    fun smooth(t: Double): Double {
        val x = t.coerceIn(0.0, 1.0)
        return x * x * (3 - 2 * x)
    }

    /**
     * A four-pointed star around [center]: points at [radius], the notches between them at
     * radius * [innerRatio]; the first point is straight up.
     */
    @JvmStatic
    fun starPath(center: Offset, radius: Float, innerRatio: Float): Path {
        val path = Path()
        val points = 4
        for (i in 0 until points * 2) {
            val r = if (i % 2 == 0) radius else radius * innerRatio
            val angle = -PI / 2 + i * PI / points
            val x = center.x + (cos(angle) * r).toFloat()
            val y = center.y + (sin(angle) * r).toFloat()
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        path.close()
        return path
    }
}

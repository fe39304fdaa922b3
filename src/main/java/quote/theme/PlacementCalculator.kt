package quote.theme

import android.graphics.RectF
import utils.logDebug
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/**
 * Places the quote cluster on a canvas: the size of a theme's fitted text area, and where a box
 * goes so that, turned, it stays inside the placement region with a margin.
 */
object PlacementCalculator {
    private const val TAG = "PlacementCalculator"

    /**
     * The region a cluster is kept in: [maxX] × [maxY] pixels from ([xOffset], [yOffset]), for the
     * theme [themeId].
     */
    class Params(
        val themeId: String,
        val maxX: Float,
        val maxY: Float,
        val xOffset: Float,
        val yOffset: Float,
    )

    /**
     * The fitted text area in pixels, (width, height), for an area given as fractions of a
     * [width] × [height] canvas; null for an empty canvas.
     */
    fun calculateFit(area: Pair<Float, Float>, themeId: String, width: Int, height: Int): Pair<Float, Float>? {
        if (width <= 0 || height <= 0) {
            logDebug(TAG, "No fitted area for theme $themeId on a ${width}x$height canvas")
            return null
        }
        return area.first * width to area.second * height
    }

    /** The placement region of theme [themeId]: the whole [width] × [height] canvas. */
    fun createParams(themeId: String, width: Float, height: Float): Params =
        Params(themeId = themeId, maxX = width, maxY = height, xOffset = 0f, yOffset = 0f)

    /**
     * The axis-aligned bounds of the box ([left], [top], [right], [bottom]), given relative to its
     * reference point, once turned by [rotation] degrees about that point.
     */
    fun createBounds(left: Float, top: Float, right: Float, bottom: Float, rotation: Float): RectF {
        val radians = Math.toRadians(rotation.toDouble())
        val cosine = cos(radians).toFloat()
        val sine = sin(radians).toFloat()
        val xs = FloatArray(4)
        val ys = FloatArray(4)
        listOf(left to top, right to top, right to bottom, left to bottom).forEachIndexed { index, (x, y) ->
            xs[index] = x * cosine - y * sine
            ys[index] = x * sine + y * cosine
        }
        return RectF(xs.reduce(::min), ys.reduce(::min), xs.reduce(::max), ys.reduce(::max))
    }

    /**
     * Where the reference point goes: ([x], [y]) moved just enough that [viewBounds] (relative to
     * the point) stays inside the region of [params] with [margin] on each side. A box larger than
     * the region is centred on it.
     */
    fun fitPosition(x: Float, y: Float, viewBounds: RectF, params: Params, margin: Float): Pair<Float, Float> {
        val fittedX = clampStart(x, viewBounds.left, viewBounds.right, params.xOffset, params.maxX, margin)
        val fittedY = clampStart(y, viewBounds.top, viewBounds.bottom, params.yOffset, params.maxY, margin)
        if (fittedX != x || fittedY != y) {
            logDebug(TAG, "Theme ${params.themeId}: quote moved from ($x, $y) to ($fittedX, $fittedY)")
        }
        return fittedX to fittedY
    }

    /**
     * Where the centre of a [boxWidth] × [boxHeight] box goes: ([x], [y]) kept so that the box
     * stays inside the [maxX] × [maxY] region from ([xOffset], [yOffset]) with [margin] on each
     * side. A box larger than the region is centred on it.
     */
    fun placeOffset(
        x: Float,
        y: Float,
        boxWidth: Float,
        boxHeight: Float,
        maxX: Float,
        maxY: Float,
        xOffset: Float,
        yOffset: Float,
        margin: Float,
    ): Pair<Float, Float> =
        clampStart(x, -boxWidth / 2f, boxWidth / 2f, xOffset, maxX, margin) to
            clampStart(y, -boxHeight / 2f, boxHeight / 2f, yOffset, maxY, margin)

    /** Moves [position] so that [position] + [low] .. [position] + [high] lies inside the room. */
    private fun clampStart(position: Float, low: Float, high: Float, offset: Float, size: Float, margin: Float): Float {
        val minimum = offset + margin - low
        val maximum = offset + size - margin - high
        if (minimum > maximum) return offset + size / 2f - (low + high) / 2f
        return position.coerceIn(minimum, maximum)
    }
}

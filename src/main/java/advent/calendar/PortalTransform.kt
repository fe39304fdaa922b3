/*
 * Computes the per-frame geometry of a zoom from a small portal frame out to the full bounds. The
 * constructor fixes a focus point inside the source frame. From it, it derives fitScale, the zoom
 * the portal needs based on per-side distance ratios, and zoomFactor, the world layer's starting
 * scale. interpolate(progress) moves the focus from portalPoint to boundsPoint, grows the portal
 * from 1 to fitScale and takes the world zoom from zoomFactor up to 1. It packs three AdventTint
 * layers, the scaled portal rectangle and two fade values into a PortalState. The Easing companion
 * offers two separate easing curves.
 */
package advent.calendar

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class PortalTransform(
    private val bounds: Rect,
    private val sourceFrame: Rect,
    private val portalFrame: Rect,
    private val scale: Float,
    relativePoint: Offset,
    private val boundsPoint: Offset
) {
    /**
     * Divides a bounds-side distance by the matching portal-side distance less boundSize, with the
     * divisor kept at 4 or more so a tiny or negative difference can't blow up or flip the ratio;
     * e.g. remaining 470, portalSize 50, boundSize 3 gives 470 / 47 = 10.
     */
    private fun scaledRatio(boundSize: Float, remaining: Float, portalSize: Float): Float {
        val s = boundSize
        val extra = portalSize - s
        val dRemaining = remaining
        return dRemaining / max(extra, 2.0f * 2.0f)
    }

    /**
     * Maps relativePoint, given as fractions of sourceFrame, into absolute coordinates: (0.5, 0.5)
     * on a frame from (100, 200) to (300, 400) gives (200, 300).
     */
    private val portalPoint: Offset = run {
        val x = sourceFrame.left + relativePoint.x * (sourceFrame.right - sourceFrame.left)
        val y = sourceFrame.top + relativePoint.y * (sourceFrame.bottom - sourceFrame.top)
        Offset(x, y)
    }
    /**
     * Starting scale of the world layer: a 100-wide source in 1000-wide bounds gives 1.5 × 0.1 =
     * 0.15.
     */
    private val zoomFactor: Float =
        1.5f * ((sourceFrame.right - sourceFrame.left) / (bounds.right - bounds.left))

    /**
     * The largest of the four side ratios wins and gets a 6% margin; the result never drops below
     * 1, so the portal never shrinks.
     */
    private val fitScale: Float = run {
        val source = scale * 0.3f
        val leftRatio = scaledRatio(
            source,
            boundsPoint.x - bounds.left,
            portalPoint.x - portalFrame.left,
        )
        val rightRatio = scaledRatio(
            source,
            bounds.right - boundsPoint.x,
            portalFrame.right - portalPoint.x,
        )
        val topRatio = scaledRatio(
            source,
            boundsPoint.y - bounds.top,
            portalPoint.y - portalFrame.top,
        )
        val bottomRatio = scaledRatio(
            source,
            (bounds.bottom - boundsPoint.y),
            (portalFrame.bottom - portalPoint.y),
        )
        val maxRatio: Float = maxOf(
            leftRatio,
            rightRatio,
            topRatio,
            bottomRatio,
        ) * 1.06f
        max(1.0f, maxRatio)
    }

    /**
     * Each call builds a fresh PortalState from the fields alone, so calls can come in any order
     * and repeat.
     */
    fun interpolate(progress: Float): PortalState {
        val leftover = 1f - progress
        // Ease-out: at progress 0.5, 0.5^2.2 ≈ 0.218, so the point has already covered about 78%
        // of its path.
        val movementT = 1f - leftover.pow(2.2f)
        val point = portalPoint + (boundsPoint - portalPoint) * movementT
        // Geometric blend fitScale^progress: with fitScale 4 it is 1, 2 and 4 at progress 0, 0.5
        // and 1, so equal steps multiply size by the same factor.
        val zoomScale = exp(ln(fitScale) * progress)
        // Top-left corner of the portal after scaling it about portalPoint and moving portalPoint
        // onto point.
        val worldX = point.x - (portalPoint.x - portalFrame.left) * zoomScale
        val worldY = point.y - (portalPoint.y - portalFrame.top) * zoomScale
        val worldPoint = Offset(worldX, worldY)

        val portalRect = Rect(
            worldPoint,
            Size(
                (portalFrame.right - portalFrame.left) * zoomScale,
                (portalFrame.bottom - portalFrame.top) * zoomScale,
            ),
        )

        // Visible part of the grown portal; when it lies wholly outside bounds, a zero-size rect
        // at point makes the later width and height ratios 0.
        val target = if (portalRect.overlaps(bounds)) {
            portalRect.intersect(bounds)
        } else {
            Rect(point, Size.Zero)
        }

        // Runs from zoomFactor at progress 0 to 1 at progress 1. It is raised to the share of
        // bounds that target spans and capped at 1, so the scaled world is never narrower or
        // shorter than target.
        val zoomScale2 = exp(ln(zoomFactor) * leftover)
        val currentZoom2 = max(
            zoomScale2,
            max(
                (target.right - target.left) / (bounds.right - bounds.left),
                (target.bottom - target.top) / (bounds.bottom - bounds.top)
            )
        )
        val clampedZoom2 = min(1.0f, currentZoom2)

        // Puts boundsPoint on point at that zoom, then clamps so the scaled world's left edge
        // stays at or left of target.left and its right edge at or right of target.right.
        val worldX2 = (point.x - (boundsPoint.x - bounds.left) * clampedZoom2).coerceIn(
            min(
                target.right - (bounds.right - bounds.left) * clampedZoom2,
                target.left
            ),
            target.left,
        )
        // Same clamp on the vertical axis.
        val worldY2 = (point.y - (boundsPoint.y - bounds.top) * clampedZoom2).coerceIn(
            min(
                target.bottom - (bounds.bottom - bounds.top) * clampedZoom2,
                target.top
            ),
            target.top
        )
        val worldPoint2 = Offset(worldX2, worldY2)

        val originPoint = bounds.topLeft

        // Ramp that stays 0 until progress 0.08 and reaches 1 at 0.45.
        val t = ((progress - 0.08f) / 0.37f).coerceIn(0.0f, 1.0f)

        // The offset is chosen so that scaling by zoomScale about originPoint and then shifting by
        // it carries portalPoint exactly onto point.
        val canvas = AdventTint(zoomScale, point - originPoint + (originPoint - portalPoint) * zoomScale)

        // Same mapping, pivoting on the portal frame's top-left corner.
        val portal = AdventTint(
            zoomScale,
            point - portalFrame.topLeft + (portalFrame.topLeft - portalPoint) * zoomScale,
        )

        val inverseZoom = 1f - clampedZoom2
        // With originPoint at bounds.topLeft, the offset reduces to worldPoint2 measured from that
        // corner.
        val world = AdventTint(
            clampedZoom2,
            Offset(
                worldPoint2.x - bounds.left - (originPoint.x - bounds.left) * inverseZoom,
                worldPoint2.y - bounds.top - inverseZoom * (originPoint.y - bounds.top),
            )
        )

        // Two linear fades are blended: opacity is 1 at progress 0, about 0.39 at 0.2 once
        // closeWeight has run out, and 0 from 0.45 on.
        val openWeight = max(0.0f, 1f - progress / 0.45f)
        val closeWeight = max(0.0f, 1f - progress / 0.2f)
        val opacity = 0.7f * openWeight + 0.3f * closeWeight

        // The sixth value is t smooth-stepped and scaled to 0..0.75; at progress 0.265, t is 0.5
        // and the value is 0.375.
        return PortalState(
            canvas,
            portalRect,
            scale * zoomScale,
            portal,
            world,
            0.75f * t * t * (3 - 2 * t),
            opacity,
        )
    }

    companion object Easing {
        /** No zoom and no shift: what a layer gets with no flight under way. */
        val Default: AdventTint = AdventTint.Default

        // Cubic Bezier easing with control points (0.25, 0.1) and (0.1, 1.0): solves t for x, returns y.
        private fun cubicBezier(t: Double, p1: Double, p2: Double): Double {
            val mt = 1 - t
            return 3 * mt * mt * t * p1 + 3 * mt * t * t * p2 + t * t * t
        }

        /**
         * Derivative of cubicBezier in t, used as the divisor of each Newton step.
         */
        private fun cubicBezierSlope(t: Double, p1: Double, p2: Double): Double {
            val mt = 1 - t
            return 3 * mt * mt * p1 + 6 * mt * t * (p2 - p1) + 3 * t * t * (1 - p2)
        }

        /**
         * Finds the t where the x curve equals target by eight Newton steps from t = target. It
         * skips any step whose slope is near zero and clamps t to [0, 1], then returns the y curve
         * at that t.
         */
        fun solveEase(target: Double): Float {
            var t = target
            repeat(8) {
                val slope = cubicBezierSlope(t, 0.25, 0.1)
                if (abs(slope) > 1e-6) {
                    t = (t - (cubicBezier(t, 0.25, 0.1) - target) / slope).coerceIn(0.0, 1.0)
                }
            }
            return cubicBezier(t, 0.1, 1.0).toFloat()
        }

        /**
         * Clamps first, so inputs outside [0, 1] give flat ends at 0 and 1.
         */
        private fun smoothStep(x: Double): Double {
            val clampedX = x.coerceIn(0.0, 1.0)
            return clampedX * clampedX * (3 - 2 * clampedX)
        }

        // Normalized running integral of a piecewise smooth-step curve over [0, 2.3]:
        // rises to 0.15 until 0.75, rises to 1 until 1.75, falls back to 0 until 2.3.
        private val lookupTable: DoubleArray = run {
            val tableSize = 400
            val domainStart = 0.0
            val domainEnd = 2.3
            // There are 400 slices of width 0.00575. Each slice adds the curve's value at its
            // right end times the width, and dividing by the total makes the table run from 0 to
            // exactly 1.
            val step = (domainEnd - domainStart) / tableSize
            val start = 0.15
            val shift = 1 - start
            val accumulator = DoubleArray(tableSize + 1)
            for (i in 1 until tableSize + 1) {
                val x = step * i
                val value = when {
                    x < 0.75 -> start * smoothStep(x / 0.75)
                    x < 1.75 -> start + shift * smoothStep((x - 0.75) / 1.0)
                    else -> 1 - smoothStep((x - 1.75) / (domainEnd - 1.75))
                }
                accumulator[i] = accumulator[i - 1] + value * step
            }
            val totalAccumulate = accumulator.last()
            DoubleArray(tableSize + 1) { i -> accumulator[i] / totalAccumulate }
        }

        /**
         * Linear lookup between neighbouring entries: x 0.3 gives u 120 and index 120 with no
         * fraction. x is clamped first, so x 1 lands on the last entry, 1.
         */
        fun tableEase(x: Double): Float {
            val u = x.coerceIn(0.0, 1.0) * (lookupTable.size - 1)
            val indexLower: Int = u.toInt()

            // Prevent exceeding the upper limit of the table
            if (indexLower >= lookupTable.size - 1) {
                return lookupTable.last().toFloat()
            }

            return (lookupTable[indexLower] + (lookupTable[indexLower + 1] - lookupTable[indexLower]) * (u - indexLower)).toFloat()
        }
    }
}

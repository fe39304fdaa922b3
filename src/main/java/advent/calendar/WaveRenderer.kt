/*
 * Draws a star flying along a curved path from startOffset to endOffset, with a dotted trail,
 * drifting sparks, a glow ring and a burst at the cursor; drawAppear draws its entrance at the
 * start point. For draw, progress below 1 moves the star, and from 1 to 1.45 only the sparks keep
 * fading. Trail dots and the rotated star go through the native canvas with a blur mask, while the
 * ring, burst and spark cores use Compose calls with the given blend mode.
 */
package advent.calendar

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

/**
 * All geometry and colour are fixed at construction, so only the progress argument varies between
 * calls.
 */
internal class WaveRenderer(
    private val scope: DrawScope,
    private val startOffset: Offset,
    private val endOffset: Offset,
    private val color: Color,
    private val blendMode: BlendMode,
) {
    /**
     * Radii are in pixels, so at density 2 baseRadius is 36 and maxRadius is 120.
     */
    private val density = scope.density
    private val baseRadius = density * 18f
    private val maxRadius = density * 60f

    /**
     * Shared by every native Paint, so dots and the rotated star get a 3 dp soft edge.
     */
    private val blurMaskFilter = BlurMaskFilter(density * 3f, BlurMaskFilter.Blur.NORMAL)

    /**
     * At d=0 this gives 1 - 2.7 + 1.7 = 0, and at d=1 it gives 1; in between it overshoots,
     * peaking near 1.1 around d=0.58 before settling.
     */
    private fun easeOutBack(d: Double): Double {
        val c1 = 1.7
        val c3 = c1 + 1.0
        val t = d - 1.0
        return 1.0 + c3 * t.pow(3.0) + c1 * t.pow(2.0)
    }

    /**
     * The gradient fades from 60% of alpha at the centre to transparent at the edge; a zero or
     * negative radius draws nothing.
     */
    private fun drawRing(center: Offset, radius: Float, alpha: Float) {
        if (radius <= 0f) return
        scope.drawCircle(
            brush = Brush.radialGradient(
                listOf(
                    color.copy(alpha = alpha * 0.6f),
                    color.copy(alpha = 0f),
                ),
                center = center,
                radius = radius,
            ),
            radius = radius,
            center = center,
            blendMode = blendMode,
        )
    }

    // Quadratic Bezier from start to end, with the control point pushed sideways.
    private fun bezierPoint(t: Double): Offset {
        // Example: start (0,0) and end (100,200) give a control point of (15-90, 70) = (-75, 70),
        // so a downward path bows to the left.
        val controlX = startOffset.x + (endOffset.x - startOffset.x) * 0.15f - (endOffset.y - startOffset.y) * 0.45f
        val controlY = startOffset.y + (endOffset.y - startOffset.y) * 0.35f
        val control = Offset(controlX, controlY)
        val tf = t.toFloat()
        val inv = 1f - tf
        return Offset(
            inv * inv * startOffset.x + 2f * inv * tf * control.x + tf * tf * endOffset.x,
            inv * inv * startOffset.y + 2f * inv * tf * control.y + tf * tf * endOffset.y,
        )
    }

    private fun drawDot(center: Offset, radius: Float, dotColor: Color) {
        // Drawn on the native canvas so that the blur mask from createPaint applies.
        scope.drawContext.canvas.nativeCanvas.drawCircle(center.x, center.y, radius, this.createPaint(dotColor))
    }

    private fun createPaint(paintColor: Color): Paint {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        val paint = Paint(1)
        paint.setColor(paintColor.toArgb())
        paint.setMaskFilter(this.blurMaskFilter)
        // Only Plus is mirrored on the native paint, as additive ADD; any other blend mode draws
        // with the default source-over.
        if (this.blendMode == BlendMode.Plus) {
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.ADD))
        }
        return paint
    }

    private fun drawRotatedShape(center: Offset, size: Float, degrees: Float, shapeColor: Color) {
        val canvas = this.scope.drawContext.canvas.nativeCanvas
        // The star path is built at the origin, so the translate places it and the rotate spins
        // it; restore puts the matrix back for later draws.
        canvas.save()
        canvas.translate(center.x, center.y)
        canvas.rotate(degrees)
        val createPath = this.createPath(size)
        // The native canvas needs an android.graphics.Path, which only AndroidPath exposes, so any
        // other Path type throws.
        if (createPath !is AndroidPath) {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
        canvas.drawPath(createPath.internalPath, this.createPaint(shapeColor))
        canvas.restore()
    }

    private fun createPath(size: Float): Path {
        // Centred at the origin with outer radius size/2, so every caller must translate to the
        // target centre first.
        return SizeHelpers.starPath(Offset.Zero, size / 2, 0.28f)
    }

    /**
     * Draws the coloured star, a white star at 55% of its size, and a white dot at 9% of size, all
     * at the same alpha; the finally blocks undo the rotation, size and translation even if a draw
     * throws.
     */
    private fun drawBurst(center: Offset, size: Float, degrees: Float, alpha: Float) {
        val drawScope: DrawScope = this.scope
        drawScope.drawContext.transform.translate(center.x, center.y)
        try {
            val pivot: Offset = Offset.Zero
            val drawContext = drawScope.drawContext
            val previousSize = drawContext.size
            drawContext.canvas.save()
            try {
                drawContext.transform.rotate(degrees, pivot)
                val starPath: Path = this.createPath(size)
                val starColor: Color = this.color.copy(alpha = alpha)
                val mode: BlendMode = this.blendMode
                drawScope.drawPath(starPath, starColor, blendMode = mode)
                val innerPath: Path = this.createPath(size * 0.55f)
                drawScope.drawPath(innerPath, Color.White.copy(alpha = alpha), blendMode = this.blendMode)
                drawScope.drawCircle(Color.White.copy(alpha = alpha), size * 0.09f, Offset.Zero, blendMode = this.blendMode)
            } finally {
                drawContext.canvas.restore()
                drawContext.size = previousSize
            }
        } finally {
            drawScope.drawContext.transform.translate(-center.x, -center.y)
        }
    }

    fun draw(progress: Double) {
        // The upper cutoff lets sparks finish after arrival: the last spark starts near 0.88 and
        // lives 0.45, so it ends near 1.33.
        if (progress <= 0.0 || progress >= 1.45) {
            return
        }
        val approaching = progress < 1.0
        // Progress is clamped to 1 before smoothing, so after arrival the cursor holds the
        // position it has at progress 1.
        val smooth = SizeHelpers.smooth(min(progress, 1.0))
        val cursor = bezierPoint(smooth)
        // impactT stays 0 until progress 0.82 and reaches 1 at progress 1; for example, 0.91 gives
        // 0.5, which makes radius 0.8 times baseRadius.
        val impactT = max(0.0, (progress - 0.82) / 0.18).toFloat()
        val radius = baseRadius * (1f - 0.4f * min(impactT, 1f))
        val rotation = (90.0 * progress).toFloat()

        // Trail points along the path behind the cursor.
        if (approaching) {
            var i = 0
            while (i < 28) {
                // Dot i sits lag*0.32 behind the cursor in path parameter, clamped at the start;
                // its alpha is (1-lag)^1.8, so dot 14 (lag 0.5) is about 0.29.
                val lag = i.toDouble() / 28
                val dotPoint = bezierPoint(max(smooth - lag * 0.32, 0.0))
                val dotAlpha = (1.0 - lag).pow(1.8).toFloat()
                drawDot(dotPoint, density * 4f * (0.3f + 0.7f * dotAlpha), color.copy(alpha = dotAlpha * 0.45f))
                i++
            }
        }

        // Blurred sparks scattered away from the path.
        var i = 0
        while (i < 46) {
            val param = i.toDouble()
            // Spark i is born at d2 = i/46*0.9 and lives 0.45 progress units. For example, i=23
            // has d2 0.45, shows from progress 0.45 to 0.9, and at 0.675 has fade 0.5.
            val d2 = param / 46 * 0.9
            val fade = (progress - d2) / 0.45
            if (fade <= 0.0 || fade >= 1.0) {
                i++
                continue
            }
            val trailPoint = bezierPoint(SizeHelpers.smooth(d2))
            // Angle, spread and size hash only fixed multiples of i, so they do not depend on
            // progress.
            val ang = PseudoRandom.instance.hash(param * 3.7) * 2 * PI
            val radialJitter = (10 + PseudoRandom.instance.hash(param * 5.1) * 22) * density
            // Sparks move out along their angle in proportion to fade, plus a downward drift of 26
            // dp times fade squared.
            val px = Offset(
                trailPoint.x + (cos(ang) * radialJitter * fade).toFloat(),
                trailPoint.y + (sin(ang) * radialJitter * fade + density * 26.0 * fade * fade).toFloat(),
            )
            // Twinkle swings between 0.2 and 1.0, phase-shifted by i.
            val twinkle = sin(12 * fade + param) * 0.4 + 0.6
            val dotR = (PseudoRandom.instance.hash(7.3 * param) * 1.6 + 0.8) * (1.0 - 0.5 * fade)
            drawDot(px, dotR.toFloat() * density * 2, this.color.copy(alpha = ((1.0 - fade) * twinkle).toFloat() * 0.7f))
            i++
        }

        // The spinning star, only while approaching.
        if (approaching) {
            // Drawn after the blurred sparks and before the cores, ring and burst, which layer
            // over it; its alpha drops from 1 toward 0.4 as impactT nears 1.
            this.drawRotatedShape(
                cursor,
                radius * 1.5f,
                rotation,
                this.color.copy(alpha = 1f - impactT * 0.6f)
            )
        }

        // Bright cores of the scattered sparks.
        i = 0
        while (i < 46) {
            val param = i.toDouble()
            val confettiClock = param / 46 * 0.9
            // Uses the same timing, angle, spread and drift as the blurred sparks, so each white
            // core sits on its spark. The core is 30% of the blurred dot's radius and has no 0.7
            // alpha factor.
            val confService = (progress - confettiClock) / 0.45
            if (confService > 0.0 && confService < 1.0) {
                val center = this.bezierPoint(SizeHelpers.smooth(confettiClock))
                val angle = 2 * PseudoRandom.instance.hash(param * 3.7) * PI
                val spread = (10 + PseudoRandom.instance.hash(param * 5.1) * 22) * this.density
                val spark = Offset(
                    center.x + (cos(angle) * spread * confService).toFloat(),
                    center.y + (sin(angle) * spread * confService + this.density * 26.0 * confService * confService).toFloat(),
                )
                val lifeAlpha = ((1.0 - confService) * (sin(12 * confService + param) * 0.4 + 0.6)).toFloat()
                val flash = ((PseudoRandom.instance.hash(7.3 * param) * 1.6 + 0.8) * (1.0 - 0.5 * confService)).toFloat() * this.density
                this.scope.drawCircle(
                    color = Color.White.copy(alpha = lifeAlpha),
                    radius = flash * 0.6f,
                    center = spark,
                    blendMode = this.blendMode,
                )
            }
            i++
        }

        if (approaching) {
            // Ring radius grows from maxRadius/2 to 0.9*maxRadius as impactT reaches 1, and its
            // alpha grows from 0.5 to 1.
            this.drawRing(cursor, this.maxRadius / 2 * (1f + 0.8f * impactT), min(impactT, 1f) * 0.5f + 0.5f)
            this.drawBurst(cursor, radius, rotation, 1f - 0.6f * min(impactT, 1f))
        }
    }

    fun drawAppear(progress: Double) {
        if (progress <= 0.0) {
            return
        }
        // The entrance finishes at progress 0.6, and any later progress draws the final state; at
        // progress 0.3, eased is 0.5, tilt is -20 degrees and alpha is 0.5.
        val eased = min(progress / 0.6, 1.0)
        val size = baseRadius * easeOutBack(eased).toFloat()
        val tilt = ((1 - eased) * -40.0).toFloat()
        val alpha = eased.toFloat()
        drawRotatedShape(startOffset, 1.5f * size, tilt, color.copy(alpha = alpha))
        drawRing(startOffset, maxRadius / 2 * alpha, 0.5f * alpha)
        drawBurst(startOffset, size, tilt, alpha)
    }

    private companion object
}

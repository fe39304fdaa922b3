/*
 * Draws two animated Compose canvas effects, both driven by the elapsed-seconds clock from
 * rememberElapsedSeconds. Each composable passes that State itself, not its value, into a
 * remembered draw lambda, and a private DrawScope function reads it while drawing, so every frame
 * redraws the canvas. The arriving star plays an appear phase for its first 0.4 seconds and then a
 * wave phase. The starburst pulses its radius and softness on a 3.2-second cosine cycle. It paints
 * through a runtime shader on API 33 and above and through a radial gradient otherwise, optionally
 * clipping out a caller-supplied path.
 */
package advent.calendar

import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import advent.calendar.EffectsHolder.RingGlowShaderHolder
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min

@Composable
fun AdventArrivingStar(
    start: Offset,
    end: Offset,
    color: Color,
    isDark: Boolean,
    modifier: Modifier = Modifier
) {
    // The State is read only inside drawing, so frame updates invalidate the draw phase without
    // recomposing this function.
    val progress = rememberElapsedSeconds()
    val draw = remember(progress, start, end, color, isDark) {
        { scope: DrawScope ->
            scope.drawArrivingStarFrame(progress, start, end, color, isDark)
        }
    }
    Canvas(modifier, draw)
}

@Composable
fun AdventStarburst(
    coreSize: Float,
    radius: Float,
    softness: Float,
    modifier: Modifier = Modifier,
    onDraw: (DrawScope.() -> Path)? = null,
) {
    val palette = adventPalette()
    val t = rememberElapsedSeconds()
    // The runtime shader needs API 33; older devices fall back to a radial gradient.
    val ring = remember { if (Build.VERSION.SDK_INT >= 33) RingGlowShaderHolder() else null }
    val draw = remember(t, radius, softness, ring, coreSize, palette, onDraw) {
        { scope: DrawScope ->
            scope.drawStarburstFrame(t, radius, softness, ring, coreSize, palette, onDraw)
        }
    }
    Canvas(modifier, draw)
}

/**
 * Seconds elapsed while [running], updated every frame. When restarted, counting
 * resumes from the current value instead of starting over.
 */
@Composable
fun rememberElapsedSeconds(
    key: Any? = Unit,
    running: Boolean = true
): State<Float> {
    // Keyed on key, so a new key resets the count to zero, while toggling running keeps the stored
    // value.
    val t = remember(key) { mutableFloatStateOf(0f) }
    LaunchedEffect(key, running) {
        if (!running) return@LaunchedEffect
        // The start is backdated by the current value so counting continues: resuming at 2.0 s at
        // frame time N gives start = N − 2e9 ns, so the first frame reads 2.0 again.
        val start = withFrameNanos { it } - (t.floatValue * 1e9f).toLong()
        while (true) {
            // Loops until the effect is cancelled, which happens when key or running changes or
            // the composable leaves composition.
            withFrameNanos { now -> t.floatValue = (now - start) / 1e9f }
        }
    }
    return t
}

private fun DrawScope.drawArrivingStarFrame(
    progress: State<Float>,
    start: Offset,
    end: Offset,
    color: Color,
    isDark: Boolean
) {
    val t = progress.value.toDouble()
    // In dark mode Plus adds the wave's light onto the background; otherwise it is painted over
    // normally.
    val mode = if (isDark) androidx.compose.ui.graphics.BlendMode.Plus else androidx.compose.ui.graphics.BlendMode.SrcOver
    val renderer = WaveRenderer(this, start, end, color, mode)

    // The appear phase maps 0–0.4 s onto 0–1. After that, wave progress is (t − 0.4) / 1.25, so t
    // = 1.65 gives 1.0, and the value keeps growing afterwards.
    if (t < 0.4) {
        renderer.drawAppear(t / 0.4)
    } else {
        renderer.draw((t - 0.4) / 1.25)
    }
}

private fun DrawScope.drawStarburstFrame(
    progress: State<Float>,
    radius: Float,
    softness: Float,
    ring: RingGlowShaderHolder?,
    coreSize: Float,
    palette: AdventPalette,
    onDraw: (DrawScope.() -> Path)?
) {
    val time = progress.value
    val cycleSeconds = 3.2f
    // Phase runs 0 → 1 → 0 over each cycle: time 0 gives 0 and time 1.6 gives 1.
    val phase = 0.5f - cos(2f * time * PI.toFloat() / cycleSeconds) * 0.5f
    // This scales the radius between 0.9× and 1.1× and the softness between 0.7× and 1.2× over a
    // cycle.
    val burstRadius = radius * (0.90f + phase * 0.20f)
    val softnessScale = 0.7f + 0.5f * phase
    val burstSoftness = softness * softnessScale

    val starburstBrush: Brush
    if (ring != null && Build.VERSION.SDK_INT >= 33) {
        ring.update(
            center,
            coreSize,
            burstRadius,
            time * 2.5f,
            burstSoftness,
            palette.glowColor,
            palette.coreColor
        )
        starburstBrush = ShaderBrush(ring.shader)
    } else {
        // The middle stop sits at 90% of the core's share of the radius, for example coreSize 20
        // and burstRadius 100 give 0.18. Alphas are capped at 1 for large softness.
        starburstBrush = Brush.radialGradient(
            0f to palette.coreColor.copy(
                alpha = min(0.55f * burstSoftness, 1f)
            ),
            (coreSize / burstRadius) * 0.9f to palette.glowColor.copy(
                alpha = min(0.4f * burstSoftness, 1f)
            ),
            1f to palette.glowColor.copy(
                alpha = 0f
            ),
            center = center,
            radius = burstRadius
        )
    }

    if (onDraw != null) {
        // onDraw may draw its own content and returns the area the burst must not cover. save and
        // restore keep that clip from leaking into later drawing.
        val safeZone = onDraw.invoke(this)
        val cc = drawContext.canvas
        cc.nativeCanvas.save()

        cc.nativeCanvas.clipOutPath(safeZone.asAndroidPath())
        drawRect(
            brush = starburstBrush,
            blendMode = palette.blendMode
        )
        cc.nativeCanvas.restore()
    } else {
        drawRect(
            brush = starburstBrush,
            blendMode = palette.blendMode
        )
    }
}

/**
 * Sets the ring shader's uniforms for the next draw. The center goes to setUniforms packed as
 * setUniforms unpacks it (x in the high 32 bits, y in the low 32 bits), the colours as their
 * packed values.
 */
private fun RingGlowShaderHolder.update(
    center: Offset,
    innerRadius: Float,
    outerRadius: Float,
    time: Float,
    intensity: Float,
    tint: Color,
    core: Color
) = setUniforms(
    (center.x.toRawBits().toLong() shl 32) or (center.y.toRawBits().toLong() and 0xFFFFFFFFL),
    innerRadius,
    outerRadius,
    time,
    intensity,
    tint.value.toLong(),
    core.value.toLong()
)

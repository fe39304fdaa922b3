/*
 * Draws one square advent calendar tile as stacked layers: a background canvas (drop shadow, fill,
 * border and, while the door is closed, a glow or dark plate), the day's artwork, then either a
 * centred label or a second canvas with the door and its flicker ring, and finally an optional
 * badge. The single `progress` value links the layers: it brightens the plate, fades in the
 * artwork and dims the flicker as the door opens. `drawDoor` chooses between a flat panel and a
 * perspective one. For the perspective case it maps corners through `projectPoint` and a matrix
 * before `drawPanel` paints the face. The `wobble` and `bounce` counters restart the shake and
 * press animations each time they change.
 */
package advent.calendar

import android.graphics.BlurMaskFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velmerel.advent.AdventDay
import com.velmerel.advent.DayStatus
import theme.AppTheme
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Targets that `rememberFlicker` steps through in order, wrapping at the end; the current one
 * multiplies the alpha of the ring and bar in `drawFlicker`.
 */
private val FLICKER_LEVELS = floatArrayOf(0.78f, 1.00f, 0.86f, 0.97f, 0.82f, 0.93f)

private val flickerEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

/**
 * Used only to blur the artwork of a locked day.
 */
private val lockedBlurRadius = 5.dp

@Composable
fun AdventDayTile(
    door: AdventDay,
    label: String,
    artwork: ImageBitmap?,
    highlighted: Boolean,
    modifier: Modifier = Modifier,
    tilt: DoorTilt? = null,
    progress: Float = 0f,
    shine: Float? = null,
    wobble: Int = 0,
    bounce: Int = 0,
) {
    val colors = adventTileColors()
    // Keyed on status and colors, so the paint set is rebuilt only when either changes.
    val doorPaint = remember(door.status, colors) { DoorPaint(door.status, colors) }
    val textStyle = AppTheme.typography.title
    val textMeasurer = rememberTextMeasurer()
    // The loop runs only for today's unlocked day, which is also the only case where `drawFlicker`
    // is reached.
    val flicker = rememberFlicker(door.status == DayStatus.Today && !door.isLocked)
    val shake = remember { Animatable(0f) }
    // Any new `wobble` value cancels a running shake and starts another; a value of 0 plays
    // nothing.
    LaunchedEffect(wobble) { WobbleAnimation(wobble, shake)() }
    val scale = remember { Animatable(1f) }
    // Each new `bounce` value dips the tile to 97% and springs it back to full size.
    LaunchedEffect(bounce) {
        if (bounce == 0) return@LaunchedEffect
        scale.snapTo(0.97f)
        scale.animateTo(1f, spring(dampingRatio = 0.75f, stiffness = 320f))
    }
    val shape = RoundedCornerShape(AdventTileDefaults.doorRadius)
    // The closed door is painted over the artwork until the day is opened.
    val showsDoor = !door.isLocked && door.status != DayStatus.Opened
    Box(
        modifier
            .aspectRatio(1f)
            .graphicsLayer {
                // The shake value is in dp, so multiplying by density gives pixels: a keyframe of
                // 5 at density 3 moves the tile 15 px.
                translationX = shake.value * density
                scaleX = scale.value
                scaleY = scale.value
            }
    ) {
        Canvas(Modifier.fillMaxSize()) {
            val tileRadius = AdventTileDefaults.tileRadius.toPx()
            val tileCorner = CornerRadius(tileRadius, tileRadius)
            // Same size as the tile but shifted down by `shadowOffset`, and multiplied so it only
            // darkens what lies beneath.
            drawRoundRect(
                colors.shadow.copy(alpha = colors.scaledAlpha(0.85f)),
                topLeft = Offset(0f, AdventTileDefaults.shadowOffset.toPx()),
                cornerRadius = tileCorner,
                blendMode = BlendMode.Multiply,
            )
            drawRoundRect(colors.fill(0.07f), cornerRadius = tileCorner)
            val tile = Rect(Offset.Zero, size)
            drawBorder(tile, tileRadius, colors.outline.copy(alpha = 0.1f), AdventTileDefaults.borderWidth)
            // The accent ring is inset 0.5 dp with a matching smaller radius, so it sits just
            // inside the faint outline.
            if (highlighted) {
                val inset = 0.5.dp.toPx()
                drawBorder(
                    Rect(Offset.Zero, size).deflate(inset),
                    tileRadius - inset,
                    colors.accent.copy(alpha = 0.55f),
                    1.dp,
                )
            }
            if (showsDoor) {
                val doorRect = Rect(Offset.Zero, size).deflate(AdventTileDefaults.doorInset.toPx())
                val doorRadius = AdventTileDefaults.doorRadius.toPx()
                val doorCorner = CornerRadius(doorRadius, doorRadius)
                // The plate alpha moves from `glowAlpha` to 1 as progress goes from 0 to 1: with
                // glowAlpha 0.4 and progress 0.5 it is 0.4 + 0.6 × 0.5 = 0.7. Doors without glow
                // get a dark multiplied plate instead.
                if (doorPaint.glowAlpha > 0f) {
                    drawRoundRect(
                        colors.glow.copy(alpha = doorPaint.glowAlpha + (1 - doorPaint.glowAlpha) * progress),
                        doorRect.topLeft,
                        doorRect.size,
                        doorCorner,
                    )
                } else {
                    drawRoundRect(
                        colors.shadow.copy(alpha = colors.scaledAlpha(0.9f)),
                        doorRect.topLeft,
                        doorRect.size,
                        doorCorner,
                        blendMode = BlendMode.Multiply,
                    )
                }
            }
        }
        // Artwork is drawn for opened and locked days, and for a closed door only once opening has
        // started; without a bitmap nothing is drawn.
        if ((door.status == DayStatus.Opened || door.isLocked || (showsDoor && progress > 0f)) && artwork != null) {
            // The artwork fades in quickly while the door opens.
            val imageAlpha = if (showsDoor) (3 * progress).coerceAtMost(1f) else 1f
            Image(
                bitmap = artwork,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(AdventTileDefaults.doorInset)
                    .graphicsLayer { alpha = imageAlpha }
                    .clip(shape)
                    .then(if (door.isLocked) Modifier.blur(lockedBlurRadius) else Modifier)
                    .drawWithContent {
                        drawContent()
                        val radius = AdventTileDefaults.doorRadius.toPx()
                        val bounds = Rect(Offset.Zero, size)
                        // Locked art gets a content-coloured scrim at 0.55, a dark outer rim and a
                        // faint glow rim 1 dp inside it.
                        if (door.isLocked) {
                            drawRect(colors.content.copy(alpha = 0.55f))
                            drawBorder(
                                bounds,
                                radius,
                                colors.shadow.copy(alpha = colors.scaledAlpha(0.35f)),
                                1.dp,
                                BlendMode.Multiply,
                            )
                            drawBorder(
                                bounds.deflate(1.dp.toPx()),
                                radius - 1.dp.toPx(),
                                colors.glow.copy(alpha = 0.2f),
                                AdventTileDefaults.borderWidth,
                            )
                        } else {
                            // The added glow grows with progress while the multiplied shade
                            // shrinks. An opened tile drawn with the default progress of 0
                            // therefore gets no glow and the full shade.
                            drawRect(colors.glow.copy(alpha = progress * 0.35f), blendMode = BlendMode.Plus)
                            drawRect(
                                colors.shadow.copy(alpha = colors.scaledAlpha(0.4f) * (1 - progress)),
                                blendMode = BlendMode.Multiply,
                            )
                            drawBorder(
                                bounds,
                                radius,
                                colors.shadow.copy(alpha = colors.scaledAlpha(0.7f)),
                                1.dp,
                                BlendMode.Multiply,
                            )
                            drawBorder(
                                bounds.deflate(1.dp.toPx()),
                                radius - 1.dp.toPx(),
                                colors.glow.copy(alpha = 0.18f),
                                AdventTileDefaults.borderWidth,
                            )
                        }
                    },
                contentScale = ContentScale.Crop,
            )
        }
        // This label is drawn only when no door is shown and no opening is under way; while the
        // door is shown, the label is drawn on the panel by the second canvas.
        if (!showsDoor && progress == 0f) {
            Text(
                text = label,
                modifier = Modifier.align(Alignment.Center),
                color = if (door.isLocked) colors.shadow else colors.content,
                style = if (door.isLocked) {
                    textStyle
                } else {
                    textStyle.copy(shadow = Shadow(colors.shadow.copy(alpha = 0.8f), blurRadius = 12f))
                },
            )
        }
        if (showsDoor) {
            Canvas(Modifier.fillMaxSize()) {
                // The label is measured inside the draw block, with the door's label colour and a
                // glow shadow only for today's door.
                val labelLayout = textMeasurer.measure(
                    label,
                    textStyle.copy(
                        color = doorPaint.labelColor,
                        shadow = if (door.status == DayStatus.Today) {
                            Shadow(colors.textGlow, blurRadius = 6.dp.toPx())
                        } else {
                            null
                        },
                    ),
                )
                drawDoor(doorPaint, colors, labelLayout, tilt, shine)
                if (door.status == DayStatus.Today) {
                    // Flicker is cut by up to 60% as the door opens: level 0.9 at progress 1 gives
                    // 0.9 × 0.4 = 0.36.
                    drawFlicker(colors, flicker.value * (1 - 0.6f * progress))
                }
            }
        }
        if (highlighted) {
            // Shifting the badge up by half its size centres it on the tile's top edge.
            val badgeSize = 13.dp
            AdventBadge(
                colors.accent,
                badgeSize,
                Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = -badgeSize / 2),
            )
        }
    }
}

/**
 * Closed quadrilateral through the four points in the order given; callers pass corners in order
 * around the shape.
 */
private fun buildPath(a: Offset, b: Offset, c: Offset, d: Offset): Path = Path().apply {
    moveTo(a.x, a.y)
    lineTo(b.x, b.y)
    lineTo(c.x, c.y)
    lineTo(d.x, d.y)
    close()
}

// Stroke drawn fully inside the given bounds.
private fun DrawScope.drawBorder(
    bounds: Rect,
    radius: Float,
    color: Color,
    width: Dp,
    blendMode: BlendMode = BlendMode.SrcOver,
) {
    // A stroke straddles its path, so the rectangle is shrunk by half the width and the radius
    // reduced by the same amount, not below 0. For example, 1 dp at density 3 is a 3 px stroke,
    // the inset is 1.5 px, and a 12 px radius becomes 10.5 px.
    val strokeWidth = width.toPx()
    val half = strokeWidth / 2
    val inner = bounds.deflate(half)
    val innerRadius = (radius - half).coerceAtLeast(0f)
    drawRoundRect(
        color,
        inner.topLeft,
        inner.size,
        CornerRadius(innerRadius, innerRadius),
        style = Stroke(strokeWidth),
        blendMode = blendMode,
    )
}

/**
 * Draws the door face, and when tilted also its thickness and possibly its back. The sign of the
 * tilt angle is discarded, so the door always swings the same way.
 */
private fun DrawScope.drawDoor(
    doorPaint: DoorPaint,
    colors: AdventTileColors,
    labelLayout: TextLayoutResult,
    tilt: DoorTilt?,
    shine: Float?,
) {
    // The panel sits `doorGap` inside the plate, and its corner radius shrinks by the same gap so
    // the two curves stay parallel.
    val panel = Rect(Offset.Zero, size).deflate((AdventTileDefaults.doorInset + AdventTileDefaults.doorGap).toPx())
    val radius = (AdventTileDefaults.doorRadius - AdventTileDefaults.doorGap).toPx()
    val angle = Math.toRadians(abs(tilt?.angle ?: 0f).toDouble())
    // Angles under 0.002 rad are drawn flat, like a missing tilt.
    if (tilt != null && !(angle < 0.002)) {
        val width = panel.right - panel.left
        // The door is given a thickness of 11% of its width; `edge` is the strip along the free
        // right edge between the front (z 0) and back (z depth).
        val depth = width * 0.11f
        val cosA = cos(angle).toFloat()
        val sinA = sin(angle).toFloat()
        val light = tilt.light
        val edgeColor = lerp(doorPaint.edgeColor, colors.glow, light * 0.45f)
        // Distance of the viewer used for the perspective.
        val focal = 5f * width
        val edge = buildPath(
            projectPoint(panel, cosA, sinA, focal, width, panel.top, 0f),
            projectPoint(panel, cosA, sinA, focal, width, panel.top, depth),
            projectPoint(panel, cosA, sinA, focal, width, panel.bottom, depth),
            projectPoint(panel, cosA, sinA, focal, width, panel.bottom, 0f),
        )
        // From a right angle onward, cos is at most 0 and only the back face and edge are drawn.
        // The early return keeps the front from being painted over them.
        if (cosA <= 0f) {
            // Turned past a right angle: the back of the door faces the viewer.
            val back = buildPath(
                projectPoint(panel, cosA, sinA, focal, 0f, panel.top, depth),
                projectPoint(panel, cosA, sinA, focal, width, panel.top, depth),
                projectPoint(panel, cosA, sinA, focal, width, panel.bottom, depth),
                projectPoint(panel, cosA, sinA, focal, 0f, panel.bottom, depth),
            )
            val backColor = lerp(doorPaint.panelColor, colors.shadow, 0.45f)
            val start = projectPoint(panel, cosA, sinA, focal, 0f, panel.center.y, depth)
            val end = projectPoint(panel, cosA, sinA, focal, width, panel.center.y, depth)
            // The back's gradient runs across its projected width at mid height, taking more glow
            // near the hinge (half of `light`) than at the free edge (12%).
            drawPath(
                back,
                Brush.linearGradient(
                    listOf(
                        lerp(backColor, colors.glow, 0.5f * light),
                        lerp(backColor, colors.glow, light * 0.12f),
                    ),
                    start,
                    end,
                ),
            )
            drawPath(edge, edgeColor)
            return
        }
        // The edge is drawn before the front so that the front covers any overlap.
        drawPath(edge, edgeColor)
        val source = floatArrayOf(
            panel.left, panel.top,
            panel.right, panel.top,
            panel.right, panel.bottom,
            panel.left, panel.bottom,
        )
        val corners = listOf(
            projectPoint(panel, cosA, sinA, focal, 0f, panel.top, 0f),
            projectPoint(panel, cosA, sinA, focal, width, panel.top, 0f),
            projectPoint(panel, cosA, sinA, focal, width, panel.bottom, 0f),
            projectPoint(panel, cosA, sinA, focal, 0f, panel.bottom, 0f),
        )
        // Interleaves the projected corners as x, y pairs in the same order as `source`, which
        // `setPolyToPoly` needs to match the four points.
        val target = FloatArray(8) { i -> if (i % 2 == 0) corners[i / 2].x else corners[i / 2].y }
        val matrix = Matrix()
        // With four point pairs the matrix is a perspective mapping from the flat panel to the
        // projected quad. `drawPanel` can therefore paint in flat coordinates while fill, label
        // and shine are all warped together.
        matrix.setPolyToPoly(source, 0, target, 0, 4)
        val canvas = drawContext.canvas
        canvas.nativeCanvas.save()
        canvas.nativeCanvas.concat(matrix)
        // The face darkens with the swing: 30° gives a shade of 0.5 × 0.42 = 0.21. Restoring right
        // after keeps the matrix from affecting later drawing.
        drawPanel(doorPaint, colors, panel, radius, labelLayout, shine, sinA * 0.42f)
        canvas.nativeCanvas.restore()
        return
    }
    // An untilted door still takes a small shade from `tilt.shade`, at 6% of its value.
    drawPanel(doorPaint, colors, panel, radius, labelLayout, shine, (tilt?.shade ?: 0f) * 0.06f)
}

private fun DrawScope.drawPanel(
    doorPaint: DoorPaint,
    colors: AdventTileColors,
    panel: Rect,
    radius: Float,
    labelLayout: TextLayoutResult,
    shine: Float?,
    shade: Float,
) {
    // `shade` is the fraction of the way the fill moves from panel colour to shadow colour.
    drawRoundRect(
        lerp(doorPaint.panelColor, colors.shadow, shade),
        panel.topLeft,
        panel.size,
        CornerRadius(radius, radius),
    )
    // Centres the measured label on the panel.
    val textLeft = panel.center.x - labelLayout.size.width / 2f
    val textTop = panel.center.y - labelLayout.size.height / 2f
    drawText(labelLayout, topLeft = Offset(textLeft, textTop))
    drawBorder(panel, radius, colors.outline.copy(alpha = 0.06f), AdventTileDefaults.borderWidth)
    // A null shine draws no highlight. Otherwise the value is a horizontal pixel offset from the
    // centre for a 40 dp band, three heights tall and starting one height above the top. The band
    // is rotated 20° and clipped to the rounded panel, so it covers the panel at any position.
    if (shine != null) {
        val clip = Path().apply { addRoundRect(RoundRect(panel, CornerRadius(radius, radius))) }
        clipPath(clip, ClipOp.Intersect) {
            val pivot = Offset(center.x + shine, center.y)
            rotate(20f, pivot) {
                drawRect(
                    colors.content.copy(alpha = if (colors.isDark) 0.07f else 0.4f),
                    topLeft = Offset(center.x + shine - 20.dp.toPx(), -size.height),
                    size = Size(40.dp.toPx(), size.height * 3),
                    blendMode = colors.shineBlendMode,
                )
            }
        }
    }
}

// Projects a point of the door, turned about its left edge, with the perspective centred on the tile.
private fun DrawScope.projectPoint(
    panel: Rect,
    cosA: Float,
    sinA: Float,
    focal: Float,
    x: Float,
    y: Float,
    z: Float,
): Offset {
    // The door turns about the vertical line through `panel.left`, with x across the width and z
    // through the thickness. Larger `x·sinA − z·cosA` shrinks the denominator and enlarges the
    // point. Example: width 100, focal 500, 30°, x = 100, z = 0 gives turnedX = left + 86.6 and
    // scale 500 / 450 ≈ 1.11.
    val turnedX = panel.left + x * cosA + z * sinA
    val scale = focal / (focal - (x * sinA - z * cosA))
    return Offset(
        center.x + (turnedX - center.x) * scale,
        center.y + (y - center.y) * scale,
    )
}

private fun DrawScope.drawFlicker(colors: AdventTileColors, intensity: Float) {
    // With nothing to draw it returns before allocating paints.
    if (intensity <= 0f) return
    val doorRect = Rect(Offset.Zero, size).deflate(AdventTileDefaults.doorInset.toPx())
    val radius = AdventTileDefaults.doorRadius.toPx()
    // The ring and bar use platform paints on the native canvas, so each can carry a blur mask
    // filter. In the light theme the ring is thicker (2.4 dp against 1.5 dp) and more opaque (0.9
    // against 0.55).
    val ring = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = (if (colors.isDark) 1.5f else 2.4f).dp.toPx()
        color = colors.accent.copy(alpha = (if (colors.isDark) 0.55f else 0.9f) * intensity).toArgb()
        maskFilter = BlurMaskFilter(2.dp.toPx(), BlurMaskFilter.Blur.NORMAL)
    }
    val glow = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = colors.glow.copy(alpha = intensity).toArgb()
        maskFilter = BlurMaskFilter(1.5.dp.toPx(), BlurMaskFilter.Blur.NORMAL)
        // Only in the dark theme is the bar added onto the pixels below rather than painted over
        // them.
        if (colors.isDark) {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
        }
    }
    val canvas = drawContext.canvas.nativeCanvas
    canvas.drawRoundRect(doorRect.left, doorRect.top, doorRect.right, doorRect.bottom, radius, radius, ring)
    // The glowing bar is 4 dp tall, centred on the door's bottom edge and inset 8 dp at each side,
    // with fully rounded ends.
    val barHeight = 4.dp.toPx()
    val barInset = 8.dp.toPx()
    val half = barHeight / 2
    canvas.drawRoundRect(
        doorRect.left + barInset,
        doorRect.bottom - half,
        doorRect.right - barInset,
        doorRect.bottom + half,
        half,
        half,
        glow,
    )
}

@Composable
private fun rememberFlicker(enabled: Boolean): State<Float> {
    // The level starts at the first entry, and because the loop advances before animating, the
    // first target is the second entry.
    val level = remember { Animatable(FLICKER_LEVELS.first()) }
    LaunchedEffect(enabled) {
        if (!enabled) return@LaunchedEffect
        var index = 0
        // Runs until `enabled` changes or the tile leaves composition; then the level stays
        // wherever it stopped.
        while (true) {
            index = (index + 1) % FLICKER_LEVELS.size
            // Duration = ((1 − target) × 2.2 + 0.35) s, so 0.78 takes 834 ms and 1.00 takes 350
            // ms.
            val target = FLICKER_LEVELS[index]
            // Dimmer levels are held longer.
            level.animateTo(
                target,
                tween((((1 - target) * 2.2f + 0.35f) * 1000).toInt(), easing = flickerEasing),
            )
        }
    }
    // Reading this state inside a draw block causes a redraw on each animation frame.
    return level.asState()
}

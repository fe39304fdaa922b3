/*
 * Animates a verse reveal with two independent, time-driven effects: a spark burst thrown off the
 * edges of an emitter rectangle, and a character-by-character text reveal. The spark population is
 * built once into a fixed list of birth times and jittered parameters. Each frame, drawSparks
 * recomputes every spark's position and colour from the time value alone, so no per-frame state is
 * kept. AdventVerseText measures the whole verse, draws a faint copy, then overlays characters.
 * Those before verseStart fly in along arcs from origin through drawCharacterFade, and the rest
 * brighten in place. Callers supply the time, and origin is given in root coordinates.
 */
package advent.calendar

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import app.icons.ThemeTokens
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

private val fineSparkSpec = SparkSpec(213.0, 2.5f, 1.1, 0.4, 130.0, 60.0, -35.0, 0.3, 0.12, 0.05, -0.75, -0.25, -0.6)
private val coarseSparkSpec = SparkSpec(67.0, 4.0f, 0.4, 0.1, 220.0, 60.0, 0.0, 0.35, 0.1, 0.0, -2.5, 0.0, 0.0)

// Deterministic spark population: every spec spawns a dense burst followed by a sparser trail.
private val sparks: List<SparkInstance> = buildList {
    for (spec in listOf(fineSparkSpec, coarseSparkSpec)) {
        // Each spec gets a dense burst between 0.47 and 0.62 at its full rate, then a trail up to
        // 1.6 at 8% of that rate, in the same time units as the effect value drawn later.
        for (birthTime in sampleSparkTimes(spec.rate, 0.47, 0.62) + sampleSparkTimes(spec.rate * 0.08, 0.62, 1.6)) {
            // Seeding from the list's current size gives every spark, across both specs, a
            // distinct seed 1, 2, 3 and so on. Each attribute multiplies the seed by its own
            // factor, so the population is identical on every run.
            val seed = (size + 1).toDouble()
            add(
                SparkInstance(
                    spec,
                    birthTime,
                    SparkNoise.sample(1.3 * seed),
                    SparkNoise.sample(2.9 * seed) * 2 * PI,
                    jitter(spec.speed, spec.speedJitter, SparkNoise.sample(seed * 4.7)),
                    jitter(spec.lifetime, spec.lifetimeJitter, SparkNoise.sample(seed * 6.1)),
                    jitter(spec.size, spec.sizeJitter, SparkNoise.sample(seed * 8.3))
                )
            )
        }
    }
}

/**
 * Holds no clock of its own: the spark frame is a function of time, so the caller must keep
 * changing time for the sparks to move.
 */
@Composable
fun AdventSparks(
    emitterFrame: Rect,
    time: Double,
    portalTransform: AdventTint,
    modifier: Modifier = Modifier
) {
    val palette = adventPalette()
    Canvas(modifier) {
        drawSparks(time, emitterFrame, palette, portalTransform, this)
    }
}

private fun drawSparks(
    effect: Double,
    emitterFrame: Rect,
    palette: AdventPalette,
    portalTransform: AdventTint,
    canvas: DrawScope
) {
    // Sparks stay at full strength until effect reaches EFFECT_DURATION minus SPARK_WINDOW (1.6),
    // then fade linearly to zero at 2.1; for example, effect 1.85 gives (2.1 - 1.85) / 0.5 = 0.5.
    val generation = ((EFFECT_DURATION - effect) / SPARK_WINDOW).coerceIn(0.0, 1.0)
    if (effect <= 0.0 || generation <= 0.0) {
        return
    }

    val emitter = emitterFrame.center
    val density = canvas.density
    val glowColor = palette.accent

    sparks.forEach { spark ->
        val age = effect - spark.birthTime
        // Skips sparks not yet born or already past their own lifetime, so each spark is drawn
        // only within its window.
        if (age < 0.0 || age >= spark.lifetime) {
            return@forEach
        }

        val spec = spark.spec
        // Brightness falls linearly with age and is scaled by the global generation fade; a rate
        // of -0.75 at age 0.8 gives 1 - 0.6 = 0.4 before that scaling.
        val twinkle = ((1.0 + spec.fadeRate * age).coerceIn(0.0, 1.0) * generation).toFloat()
        if (twinkle <= 0f) {
            return@forEach
        }
        // These factors scale only the green and blue channels of the glow and the core, so the
        // spark colour drifts as it ages.
        val warmth = (1.0 + spec.greenFadeRate * age).coerceIn(0.0, 1.0).toFloat()
        val shimmer = (1.0 + spec.blueFadeRate * age).coerceIn(0.0, 1.0).toFloat()

        val origin = perimeterPosition(emitterFrame, spark.perimeterOffset)
        // Speed and gravity are in density-independent units and are multiplied by density to get
        // pixels; the gravity term adds a downward (positive y) parabola.
        val x = origin.x + (cos(spark.direction) * spark.speed * age).toFloat() * density
        val y = origin.y +
            (sin(spark.direction) * spark.speed * age + spec.gravity * age * age / 2).toFloat() * density
        val position = Offset(x, y)
        // Applies the portal tint by scaling the spark's distance from the emitter centre and then
        // shifting by its offset; sizes are scaled by the same factor below.
        val sparkCenter = emitter + portalTransform.offset + (position - emitter) * portalTransform.scale
        val sparkleSize = (spark.maxSize + spec.sizeGrowth * age).toFloat() * portalTransform.scale
        val dotDiameter = spec.dotDiameter * density * sparkleSize
        val glowRadius = GLOW_DIAMETER * density * sparkleSize / 2f

        val hot = Color(glowColor.red, glowColor.green * warmth, glowColor.blue * shimmer)
        val halo = Brush.radialGradient(
            listOf(
                hot.copy(alpha = twinkle * 0.55f),
                hot.copy(alpha = 0f)
            ),
            sparkCenter,
            glowRadius
        )
        // Additive blending makes overlapping halos and cores brighten rather than cover each
        // other.
        canvas.drawCircle(halo, glowRadius, sparkCenter, blendMode = BlendMode.Plus)
        canvas.drawCircle(
            Color(1f, warmth, shimmer, twinkle),
            dotDiameter / 2f,
            sparkCenter,
            blendMode = BlendMode.Plus
        )
    }
}

private fun sampleSparkTimes(rate: Double, start: Double, end: Double): List<Double> {
    // Spreads times evenly, each in the middle of its slot; for example, rate 100 over 0.47 to
    // 0.62 gives 15 times spaced 0.01 apart, starting at 0.475.
    val count = ((end - start) * rate).roundToInt()
    return List(count) { index ->
        (index + 0.5) / rate + start
    }
}

/**
 * Maps r from 0..1 to min - span .. min + span; min 1.0, span 0.4 and r 0.75 give 1.2.
 */
private fun jitter(min: Double, span: Double, r: Double): Double = min + span * (r * 2 - 1)

// Walks clockwise along the rectangle's edge, starting at the top-left corner; t in [0, 1) covers the whole perimeter.
private fun perimeterPosition(r: Rect, t: Double): Offset {
    val width = r.right - r.left
    val height = r.bottom - r.top
    // For a 100 by 50 rect the perimeter is 300; t = 0.6 gives 180, which passes the top (100) and
    // right (50) edges and lands 30 in from the right on the bottom edge.
    var distance = (t * 2 * (width + height)).toFloat()
    if (distance < width) return Offset(r.left + distance, r.top)
    distance -= width
    if (distance < height) return Offset(r.right, r.top + distance)
    distance -= height
    if (distance < width) return Offset(r.right - distance, r.bottom)
    distance -= width
    return Offset(r.left, r.bottom - distance)
}

/**
 * Draws the verse on a Canvas, so the content description below carries the text for
 * accessibility.
 */
@Composable
fun AdventVerseText(
    verse: String,
    revealProgress: Float,
    origin: Offset,
    verseStart: Int,
    effect: Double,
    modifier: Modifier = Modifier
) {
    val palette = adventPalette()
    val baseStyle = ThemeTokens.typography.verse.copy(color = palette.text, textAlign = TextAlign.Center)
    // The cache size lets the per-character measurements made on every draw in drawVerseCharacters
    // reuse earlier results.
    val textMeasurer = rememberTextMeasurer(96)
    val density = LocalDensity.current
    val rootPosition = remember { mutableStateOf(Offset.Zero) }
    BoxWithConstraints(modifier.fillMaxWidth()) {
        val maxWidthPx = constraints.maxWidth
        // Full-verse layout is redone only when the text, style or available width changes.
        val measuredLayout = remember(verse, baseStyle, maxWidthPx) {
            textMeasurer.measure(
                verse,
                baseStyle,
                constraints = Constraints(maxWidth = constraints.maxWidth)
            )
        }
        // The glowing style for characters before verseStart; its blur radius grows with screen
        // density.
        val openingStyle = remember(baseStyle, density) {
            baseStyle.copy(
                color = palette.accent,
                shadow = Shadow(color = palette.accent, blurRadius = density.density * 9f)
            )
        }
        // The canvas takes the full width and the measured text height. Its root position is
        // recorded after layout so that origin, given in root coordinates, can be made local when
        // drawing.
        Canvas(
            Modifier
                .size(
                    with(density) { constraints.maxWidth.toDp() },
                    with(density) { measuredLayout.size.height.toDp() }
                )
                .onGloballyPositioned { rootPosition.value = it.positionInRoot() }
                .semantics { contentDescription = verse }
        ) {
            drawVerseCharacters(
                measuredLayout,
                revealProgress,
                effect,
                verseStart,
                origin,
                verse,
                textMeasurer,
                baseStyle,
                openingStyle,
                rootPosition,
                this
            )
        }
    }
}

/**
 * Leans on the full-verse layout for each character's final box, but measures and draws every
 * character on its own, so glyphs can move and fade independently.
 */
private fun drawVerseCharacters(
    measuredLayout: TextLayoutResult,
    revealProgress: Float,
    effect: Double,
    verseStart: Int,
    origin: Offset,
    verse: String,
    textMeasurer: TextMeasurer,
    baseStyle: TextStyle,
    openingStyle: TextStyle,
    rootPosition: State<Offset>,
    canvas: DrawScope
) {
    // Centres the measured text horizontally inside the canvas; the same shift is applied to every
    // character box.
    val dx = (canvas.size.width - measuredLayout.size.width) / 2
    // Once the reveal finishes, a single full-opacity draw replaces all per-character work.
    if (revealProgress >= 1f) {
        canvas.drawText(measuredLayout, topLeft = Offset(dx, 0f))
        return
    }
    // A faint copy of the whole verse stays behind the animated characters for the whole reveal.
    canvas.drawText(measuredLayout, topLeft = Offset(dx, 0f), alpha = OPENING_UNREVEALED)
    val verseElapsed = revealProgress * effect
    val rawAccent = verseRevealDelay(verseStart)
    val localOrigin = origin - rootPosition.value
    for (characterIndex in verse.indices) {
        val character = verse[characterIndex]
        // Whitespace has nothing to draw, so it is skipped without affecting the index-based
        // timing of other characters.
        if (character.isWhitespace()) {
            continue
        }
        val bounds = measuredLayout.getBoundingBox(characterIndex).translate(dx, 0f)
        val characterText = character.toString()
        // Start alignment makes the single glyph sit at the top-left of its box, matching where
        // the full layout placed it.
        val textLayout = textMeasurer.measure(
            characterText,
            baseStyle.copy(textAlign = TextAlign.Start)
        )
        val renderLayout = if (characterIndex < verseStart) {
            textMeasurer.measure(characterText, openingStyle.copy(textAlign = TextAlign.Start))
        } else {
            textLayout
        }
        if (characterIndex < verseStart) {
            // Characters are staggered by 0.07 and each fly takes 1.1; for example, character 3 at
            // elapsed 0.76 has (0.76 - 0.21) / 1.1 = 0.5.
            val progress = (
                (verseElapsed - (characterIndex * RADIANT_CHARACTER_DELAY)) / RADIANT_FADE_DURATION
                ).coerceIn(0.0, 1.0)
            drawCharacterFade(
                canvas,
                textLayout,
                renderLayout,
                bounds,
                localOrigin,
                progress
            )
        } else {
            // The rest wait for the delay from verseRevealDelay, then stagger by 0.024 and fade
            // over 0.24, so the tenth character after verseStart starts 0.24 after that delay and
            // is opaque 0.24 later.
            val brightnessProgress = (
                (verseElapsed - rawAccent - ((characterIndex - verseStart) * BRIGHTNESS_CHARACTER_DELAY)) /
                    BRIGHTNESS_FADE_DURATION
                ).coerceIn(0.0, 1.0)
            if (brightnessProgress > 0.0) {
                canvas.drawText(renderLayout, topLeft = bounds.topLeft, alpha = brightnessProgress.toFloat())
            }
        }
    }
}

// Flies a character along a quadratic arc from the opening origin into its place in the verse.
private fun drawCharacterFade(
    canvas: DrawScope,
    layout: TextLayoutResult,
    openingLayout: TextLayoutResult,
    bounds: Rect,
    start: Offset,
    progress: Double
) {
    if (progress <= 0.0) {
        return
    }
    if (progress >= 1.0) {
        canvas.drawText(layout, topLeft = bounds.topLeft)
        return
    }
    val invProgress = 1.0 - progress
    // Eases out with a fifth power: at progress 0.5 the arc parameter is already 1 - 0.03125 =
    // 0.96875, so glyphs land fast and then settle.
    val alpha = (1 - invProgress.pow(5)).toFloat()
    val target = bounds.center
    val distance = hypot((target.x - start.x).toDouble(), (target.y - start.y).toDouble()).toFloat()
    // The control point sits horizontally midway and is lifted above the higher endpoint by 18% of
    // the flight distance, since smaller y is higher on screen.
    val control = Offset(
        (start.x + target.x) / 2f,
        min(start.y, target.y) - distance * 0.18f
    )
    val inverse = 1 - alpha
    val inverseSquared = inverse * inverse
    val cross = inverse * 2f * alpha
    val alphaSquared = alpha * alpha
    // Quadratic Bezier: (1-t)² times start, plus 2(1-t)t times control, plus t² times target, with
    // t being the eased alpha.
    val arcX = start.x * inverseSquared + control.x * cross + target.x * alphaSquared
    val arcY = inverseSquared * start.y + cross * control.y + alphaSquared * target.y
    val arcPoint = Offset(arcX, arcY)
    // The glyph grows from 35% of its size to full size along the arc.
    val scale = alpha * 0.65f + 0.35f
    // Both layers fade in over the first 6% of progress so glyphs do not pop in at the origin.
    val openingAlpha = min(progress / 0.06, 1.0)
    val boxWidth = (bounds.right - bounds.left) / 2f
    val boxHeight = (bounds.bottom - bounds.top) / 2f
    // Uses half the box width and height, so the glyph is centred on the arc point, which is also
    // the scaling pivot.
    val topLeft = arcPoint - Offset(boxWidth, boxHeight)
    // Cross-fades the two layers: at progress 0.5 the glowing layer draws at min(0.5 × 1.6, 1) =
    // 0.8 and the plain layer at 0.5.
    canvas.scale(scale, scale, arcPoint) {
        drawText(
            openingLayout,
            topLeft = topLeft,
            alpha = min(openingAlpha * invProgress * 1.6, 1.0).toFloat(),
            blendMode = BlendMode.Plus
        )
        drawText(layout, topLeft = topLeft, alpha = (openingAlpha * progress).toFloat())
    }
}

/**
 * Shared time constants in the same units as effect; EFFECT_DURATION minus SPARK_WINDOW is 1.6,
 * which is also where spark birth times end.
 */
private const val SPARK_WINDOW = 0.5
private const val EFFECT_DURATION = 2.1
private const val OPENING_UNREVEALED = 0.3f
private const val RADIANT_CHARACTER_DELAY = 0.07
private const val RADIANT_FADE_DURATION = 1.1
private const val BRIGHTNESS_CHARACTER_DELAY = 0.024
private const val BRIGHTNESS_FADE_DURATION = 0.24
private const val GLOW_DIAMETER = 20f

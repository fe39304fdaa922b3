package advent.calendar

import androidx.compose.runtime.State
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import app.icons.ThemeTokens
import com.velmerel.advent.SceneStyle
import com.velmerel.advent.ShareTarget

/** The day screen's colours: its [background], the verse's and buttons' [content], the reference's [secondaryContent]. */
class AdventDayColors(
    val background: Color,
    val content: Color,
    val secondaryContent: Color,
)

/** The day screen's colours, from the calendar's palette. */
@Composable
@ReadOnlyComposable
internal fun adventColors(): AdventDayColors {
    val palette = adventPalette()
    return AdventDayColors(
        background = palette.base,
        content = palette.text,
        secondaryContent = palette.goldMuted,
    )
}

/** How long a verse takes to come in on the day screen, in milliseconds. */
object VerseTiming {
    /** Its first word of [leadLength] characters: as the board's verse, each 70 ms after the one before, over 1.1 s. */
    fun leadDuration(leadLength: Int): Long = (verseRevealDelay(leadLength) * 1000).toLong()

    /** The rest of a verse of [length] characters after its first [leadLength]: 30 ms a character, 4 s at most. */
    fun restDuration(length: Int, leadLength: Int): Long =
        ((length - leadLength).coerceAtLeast(0) * 30L).coerceAtMost(4_000L)
}

/** The test tags of the day screen's share buttons. */
object AdventDayTestTags {
    fun shareTarget(target: ShareTarget): String = "advent-day.share.${target.id}"
}

/** The scene's light: rises to 1 once [enabled], and back to 0 when not. */
@Composable
fun animateSceneGlow(enabled: Boolean): State<Float> =
    animateFloatAsState(if (enabled) 1f else 0f, tween(1200), label = "sceneGlow")

/**
 * The day's scene behind its verse, each layer coming in with its progress: the sky and the
 * scene's picture ([backdropProgress]), its light ([ambientLight], brighter with [glow]), the far
 * and near hills ([midgroundProgress], [foregroundProgress]) and falling snow
 * ([particleProgress]); the whole scene is drawn at [zoom].
 */
@Composable
fun AdventSceneBackground(
    style: SceneStyle,
    backdropProgress: Float,
    ambientLight: Float,
    midgroundProgress: Float,
    foregroundProgress: Float,
    particleProgress: Float,
    zoom: Float,
    glow: Float,
    modifier: Modifier = Modifier,
) {
    val picture = rememberAdventImage(style.picture)
    Canvas(
        modifier
            .fillMaxSize()
            .graphicsLayer {
                scaleX = zoom
                scaleY = zoom
            }
    ) {
        drawRect(Brush.verticalGradient(listOf(style.baseColor, style.deepColor)), alpha = backdropProgress)
        if (picture != null) {
            drawImage(picture, dstSize = IntSize(size.width.toInt(), size.height.toInt()), alpha = backdropProgress * 0.8f)
        }
        val lightCenter = Offset(size.width / 2, size.height * 0.3f)
        val lightRadius = size.minDimension * 0.7f
        drawCircle(
            Brush.radialGradient(
                listOf(style.lightColor.copy(alpha = 0.35f * (0.6f + 0.4f * glow)), Color.Transparent),
                center = lightCenter,
                radius = lightRadius,
            ),
            radius = lightRadius,
            center = lightCenter,
            alpha = ambientLight,
        )
        // The hills rise from below as they come in.
        val far = size.height * (0.78f + 0.22f * (1 - midgroundProgress))
        drawOval(
            color = style.deepColor,
            topLeft = Offset(-size.width * 0.2f, far),
            size = Size(size.width * 1.4f, size.height * 0.5f),
            alpha = midgroundProgress,
        )
        val near = size.height * (0.86f + 0.14f * (1 - foregroundProgress))
        drawOval(
            color = Color.Black,
            topLeft = Offset(-size.width * 0.3f, near),
            size = Size(size.width * 1.6f, size.height * 0.4f),
            alpha = foregroundProgress * 0.6f,
        )
        // Snow: fixed flakes that fall into place.
        for (i in 0 until 24) {
            val x = ((i * 37) % 100) / 100f * size.width
            val y = ((i * 61) % 100) / 100f * size.height * particleProgress
            drawCircle(style.lightColor, radius = 1.5f + (i % 3), center = Offset(x, y), alpha = 0.5f * particleProgress)
        }
    }
}

/** The verse's colours over a [size] px screen: white at the top to the scene's light at the bottom, at [alpha]. */
fun sceneVerseBrush(style: SceneStyle, alpha: Float, size: Size): Brush =
    Brush.verticalGradient(
        listOf(Color.White.copy(alpha = alpha), style.lightColor.copy(alpha = alpha)),
        startY = 0f,
        endY = size.height,
    )

/**
 * The verse, its characters coming in as [progress] runs from 0 to 1: the first [leadLength]
 * over the lead's time ([VerseTiming.leadDuration]), the rest over [restDuration] ms.
 */
@Composable
fun RevealingVerseText(
    verse: String,
    progress: Float,
    brush: Brush,
    leadLength: Int,
    restDuration: Long,
    modifier: Modifier = Modifier,
) {
    val lead = VerseTiming.leadDuration(leadLength).toFloat()
    val elapsed = progress.coerceIn(0f, 1f) * (lead + restDuration)
    val shown = when {
        progress >= 1f -> verse.length
        elapsed < lead -> (leadLength * elapsed / lead).toInt()
        restDuration <= 0L -> verse.length
        else -> leadLength + ((verse.length - leadLength) * (elapsed - lead) / restDuration).toInt()
    }.coerceIn(0, verse.length)
    val text = buildAnnotatedString {
        append(verse)
        // The characters still to come are laid out, but drawn clear, so the verse does not move.
        if (shown < verse.length) addStyle(SpanStyle(brush = brush, alpha = 0f), shown, verse.length)
    }
    Text(
        text = text,
        modifier = modifier,
        style = ThemeTokens.typography.verse.merge(TextStyle(brush = brush, textAlign = TextAlign.Center)),
    )
}

/**
 * The light behind a door: a glow of the calendar's colour, full out to [innerRadius] px and
 * fading to nothing at [outerRadius] px, at [alpha].
 */
@Composable
fun DoorGlow(innerRadius: Float, outerRadius: Float, alpha: Float, modifier: Modifier = Modifier) {
    val palette = adventPalette()
    Canvas(modifier) {
        if (outerRadius <= 0f) return@Canvas
        drawCircle(
            Brush.radialGradient(
                0f to palette.glowColor.copy(alpha = alpha),
                (innerRadius / outerRadius).coerceIn(0f, 1f) to palette.glowColor.copy(alpha = alpha * 0.5f),
                1f to Color.Transparent,
                center = center,
                radius = outerRadius,
            ),
            radius = outerRadius,
            center = center,
        )
    }
}

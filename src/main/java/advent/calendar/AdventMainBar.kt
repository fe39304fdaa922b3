/*
 * Draws a pill-shaped, clickable main-menu bar with a holiday icon, a day-and-weekday stack and a
 * title that takes the remaining width. AdventMainBar builds the row and, through drawWithContent,
 * calls drawBorder on every draw. While isPending is true, an elapsed-seconds state from
 * rememberElapsedSeconds drives drawBorder, which strokes a faint outline and then a comet of
 * dashes twice, blurred and then sharp. The title's font size is kept in remembered state and is
 * lowered after each layout that reports overflow.
 */
package advent.calendar

import android.graphics.BlurMaskFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import app.icons.ThemeTokens

/**
 * The bar's own height.
 */
val ADVENT_MAIN_BAR_HEIGHT = 48.dp

/** Border dashes as (length along the contour, alpha), from the longest, faintest to the shortest, brightest. */
private val ADVENT_BORDER_DASHES = listOf(
    0.22f to 0.12f,
    0.14f to 0.3f,
    0.08f to 0.6f,
    0.035f to 1f,
)

/**
 * While a day is pending: a faint stroke along the contour of the bar, with a glowing
 * comet of dashes orbiting it, driven by [progress].
 */
private fun ContentDrawScope.drawBorder(isPending: Boolean, progress: State<Float>, borderColor: Color) {
    // Content is drawn first so the border sits above the background and children, and returning
    // early when not pending leaves only the content.
    drawContent()
    if (!isPending) return
    // The inset is half the 1.5dp dash width, so strokes centred on the path stay inside the
    // clipped pill, and a corner radius of half the height gives semicircular ends that match
    // CircleShape.
    val inset = 0.75.dp.toPx()
    val path = Path().apply {
        addRoundRect(
            inset,
            inset,
            size.width - inset,
            size.height - inset,
            size.height / 2f,
            size.height / 2f,
            Path.Direction.CW
        )
    }
    // With forceClosed true, length is the whole contour, and contour fractions are multiplied by
    // it to get distances for getSegment.
    val measure = PathMeasure(path, true)
    val length = measure.length
    // One orbit takes 3.6 seconds: at 5.4 s, 1.8 / 3.6 = 0.5, so the head sits halfway along the
    // clockwise contour.
    val rotation = (progress.value % 3.6f) / 3.6f // position of the comet head along the contour
    val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 1.dp.toPx()
        color = borderColor.copy(alpha = 0.3f).toArgb()
    }
    val nativeCanvas = drawContext.canvas.nativeCanvas
    // The base outline is 1dp at 30% alpha, drawn under both dash passes.
    nativeCanvas.drawPath(path, stroke)
    // First pass: blurred glow; second pass: sharp strokes on top.
    for (pass in 0 until 2) {
        // Every dash ends at the head and reaches back by its own fraction, so the shorter,
        // brighter dashes lie over the tail ends of the longer, fainter ones.
        for ((dashLength, alpha) in ADVENT_BORDER_DASHES) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = 1.5.dp.toPx()
                strokeCap = Paint.Cap.ROUND
                color = borderColor.copy(alpha = alpha * (if (pass == 0) 0.9f else 1f)).toArgb()
                // The glow pass uses 90% of each dash's alpha and a 4dp normal blur, and the sharp
                // pass draws the same segments over it.
                if (pass == 0) maskFilter = BlurMaskFilter(4.dp.toPx(), BlurMaskFilter.Blur.NORMAL)
            }
            val dashes = Path()
            val start = rotation - dashLength
            // Example: with rotation 0.1 and dash 0.22, start is -0.12, so the segments run from
            // 0.88·length to length and from 0 to 0.1·length, both appended to the same path.
            if (start < 0f) {
                // The dash crosses the start of the path: draw it as two segments.
                measure.getSegment((start + 1f) * length, length, dashes, true)
                measure.getSegment(0f, rotation * length, dashes, true)
            } else {
                measure.getSegment(start * length, rotation * length, dashes, true)
            }
            nativeCanvas.drawPath(dashes, paint)
        }
    }
}

@Composable
fun AdventMainBar(
    day: String,
    weekday: String,
    title: String,
    isPending: Boolean,
    primary: Color,
    glassTint: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val cs = ThemeTokens.colorScheme
    // The border takes the theme accent, not the primary colour passed in.
    val borderColor = cs.accent
    // Border animation progress, driven while a day is pending.
    val progress = rememberElapsedSeconds(running = isPending)

    // The shadow comes before the clip so it is not cut off, the clip comes before the background
    // and the border drawing so both follow the pill, and the padding comes last so it moves only
    // the children.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(ADVENT_MAIN_BAR_HEIGHT)
            .shadow(
                8.dp,
                CircleShape,
                clip = false,
                ambientColor = ThemeTokens.colorScheme.shadow,
                spotColor = ThemeTokens.colorScheme.shadow
            )
            .clip(CircleShape)
            .background(glassTint)
            .drawWithContent { drawBorder(isPending, progress, borderColor) }
            .clickable(role = Role.Button, onClick = onClick)
            .testTag("main.menu.advent-calendar")
            .padding(start = 14.dp, end = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_holiday),
            contentDescription = null,
            tint = primary,
            modifier = Modifier.size(22.dp)
        )

        // Negative spacing, together with the weekday's -2dp offset, packs the two lines tightly.
        Column(
            verticalArrangement = Arrangement.spacedBy((-4).dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Text(
                text = day,
                color = primary,
                style = ThemeTokens.typography.body
            )

            Text(
                text = weekday,
                color = primary.copy(alpha = 0.7f),
                style = ThemeTokens.typography.micro,
                modifier = Modifier.offset(y = (-2).dp)
            )
        }

        // Fill the remaining width; shrink the text step by step while the title overflows
        val textStyle = ThemeTokens.typography.title
        // Keyed on title, so a new title starts again at full size.
        var scale by remember(title) { mutableFloatStateOf(1f) }
        // Each overflowing layout lowers scale by 0.05 and triggers a new layout, until the text
        // fits or scale reaches the 0.7 floor after at most six steps.
        Text(
            text = title,
            color = primary,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = textStyle.copy(fontSize = textStyle.fontSize * scale),
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp),
            onTextLayout = { result ->
                if (result.didOverflowHeight && scale > 0.7f) scale = (scale - 0.05f).coerceAtLeast(0.7f)
            }
        )
    }
}

/*
 * Two independent modifiers for buttons that can be chained. coloredShadow paints a blurred,
 * shifted rounded rectangle behind the content through the framework paint. bounceClickable
 * shrinks the content while a press lasts and removes the ripple.
 */
package ui.components

import android.graphics.BlurMaskFilter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a soft shadow of [color] behind the content: a rounded rectangle of [cornerRadius], moved
 * by [offsetX]/[offsetY] and blurred by [blurRadius].
 */
fun Modifier.coloredShadow(
    color: Color,
    cornerRadius: Dp = 0.dp,
    blurRadius: Dp = 8.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
): Modifier = drawBehind {
    // Both dp values are converted with the draw scope's density on every draw.
    val radius = cornerRadius.toPx()
    val blur = blurRadius.toPx()
    drawIntoCanvas { canvas ->
        val paint = Paint()
        // BlurMaskFilter is an android.graphics type and can only be set on the framework paint
        // under the Compose Paint.
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = color.toArgb()
        // BlurMaskFilter needs a positive radius, so a blurRadius of 0 draws a hard-edged shadow
        // instead.
        if (blur > 0f) frameworkPaint.maskFilter = BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL)
        // The shape has the content's size, shifted by the offsets. For example, 100x40 px content
        // with offsetY 4 px is drawn from (0,4) to (100,44), and the blur spreads past those
        // edges.
        canvas.drawRoundRect(
            left = offsetX.toPx(),
            top = offsetY.toPx(),
            right = size.width + offsetX.toPx(),
            bottom = size.height + offsetY.toPx(),
            radiusX = radius,
            radiusY = radius,
            paint = paint,
        )
    }
}

/** Clickable that shrinks the content slightly while pressed. */
fun Modifier.bounceClickable(onClick: () -> Unit, enabled: Boolean = true): Modifier = composed {
    // The source is remembered so that it survives recomposition. clickable reports presses into
    // it, and collectIsPressedAsState reads them back.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // A disabled control stays at 1f. A press animates to 96%, so a 200 px wide button shows at
    // 192 px.
    val scale by animateFloatAsState(if (pressed && enabled) 0.96f else 1f, label = "bounce_scale")
    // indication = null removes the ripple, leaving the shrink as the only press feedback.
    this
        .graphicsLayer {
            // graphicsLayer scales only the drawing, so the layout size and the neighbouring views
            // do not move.
            scaleX = scale
            scaleY = scale
        }
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick,
        )
}

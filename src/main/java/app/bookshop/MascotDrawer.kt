/*
 * Draws a mascot and an envelope with Compose DrawScope paths. The mascot uses a fixed space about
 * 70 units wide, with its base resting near y = 118. drawMascot picks a colour set by theme, lays
 * a ground shadow, then scales about the bottom centre and calls drawMascotBody. drawMascotBody
 * paints its layers back to front, so each later path covers earlier ones, and drawRefreshArrow is
 * one of those layers. drawMascotEnvelope sizes itself to the given Size, and the small helpers at
 * the end turn a top-left corner and a size into plain or rounded rectangle paths.
 */
package app.bookshop

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.withTransform

/** Circular arrow around [center]: an open arc plus a filled arrowhead. */
private fun drawRefreshArrow(scope: DrawScope, center: Offset) {
    val path = Path()
    // The arc's box is a radius-5 circle centred 2 units left of [center]. Starting at 200° and
    // sweeping 320° leaves a 40° gap, and forceMoveTo true starts the arc as its own contour.
    path.arcTo(Rect(center.x - 2 - 5, center.y - 5, center.x - 2 + 5, center.y + 5), 200.0f, 320.0f, true)
    // A separate triangle right of the circle forms the arrowhead, 7 units long with an 8-unit
    // base at x + 10.
    path.moveTo(center.x + 3, center.y - 1)
    path.lineTo(center.x + 10, center.y - 4)
    path.lineTo(center.x + 10, center.y + 4)
    path.close()
    // Both contours are stroked with round caps and joins rather than filled.
    scope.drawPath(
        path,
        CategoryListSupplier.outline,
        style = Stroke(width = 1.6f, cap = StrokeCap.Round, join = StrokeJoin.Round),
    )
}

private fun drawMascotBody(scope: DrawScope, categories: CategoryListSupplier, phase: Float) {
    val centerX = 70.0f / 2

    // Base box with a darker rim one step below it.
    val box = Rect(6.0f, 118.0f - 13, 70.0f - 6, 118.0f - 1)
    // The rim is the box shifted 2 down and painted first, so only a 2-unit strip below the face
    // stays visible; with the box at (6,105)-(64,117), that strip spans y 117 to 119.
    val rim = Path().apply { addRect(box.translate(0.0f, 2.0f)) }
    scope.drawPath(rim, shade(categories.body, 0.9f))
    val face = Path().apply { addRect(box) }
    scope.drawPath(face, categories.body)
    // The inner panel is inset 4 at the sides, 1 from the top and 4 from the bottom, giving
    // (10,106)-(60,113).
    val edge = Path().apply {
        addRect(
            Rect(
                box.left + 4,
                box.top + 1.0f,
                box.right - 4,
                box.bottom - 4.0f,
            ),
        )
    }
    scope.drawPath(edge, categories.face)

    // bandTop is 88, and the lapel runs from a 16-wide top edge at x 27..43 down to points at
    // (19,110) and (51,110). Its lower edge is pulled down towards y 114 at the centre.
    val bandTop = 118.0f - 30
    val lapel = Path().apply {
        moveTo(centerX - 8, bandTop)
        lineTo(centerX + 8, bandTop)
        quadraticTo(centerX + 8, 118.0f - 12, centerX + 16, 118.0f - 8)
        quadraticTo(centerX, 118.0f - 4, centerX - 16, 118.0f - 8)
        quadraticTo(centerX - 8, 118.0f - 12, centerX - 8, bandTop)
        close()
    }
    scope.drawPath(lapel, categories.body)
    // Draws a narrow 3x16 rounded strip just left of centre on the lapel.
    scope.drawPath(rectPathAt(centerX - 5, bandTop, 3.0f, 16.0f, 1.5f), shade(categories.highlight, 0.5f))

    // Dome-topped head, with a copy shifted down as its shadow.
    val head = Rect(7.0f, 8.0f, 70.0f - 7, 126.0f - 36)
    // The head is (7,8)-(63,90), so halfWidth is 28 and the dome's circle is 56 across.
    val halfWidth = (head.right - head.left) / 2
    val dome = Path().apply {
        moveTo(head.left, head.bottom)
        lineTo(head.left, head.top + halfWidth)
        // The arc starts at the left point (180°) and sweeps 180° clockwise over the top to the
        // right point, meeting the straight sides at y 36.
        arcTo(Rect(head.left, head.top, head.right, head.top + (head.right - head.left)), 180.0f, 180.0f, false)
        lineTo(head.right, head.bottom)
        close()
    }
    // This shifted copy is drawn before the dome, so only its lower 4 units show beneath it.
    val domeShadow = Path().apply { addPath(dome, Offset(0.0f, 4.0f)) }
    scope.drawPath(domeShadow, categories.body)
    scope.drawPath(dome, categories.face)
    // Vertical highlight 7 wide, from 14 below the head top to 16 above its bottom (y 22 to 74).
    scope.drawPath(
        rectPathAt(head.left + 5, head.top + 14, 7.0f, head.bottom - head.top - 30, 3.5f),
        shade(categories.highlight, 0.7f),
    )
    // A 7-tall band crosses the head at y 32 and extends 3 beyond each side.
    scope.drawPath(
        rectPathAt(head.left - 3, head.top + halfWidth - 4, head.right - head.left + 6, 7.0f, 3.5f),
        categories.body,
    )
    // An 8x8 accent square centred on x 35 spans y 3 to 11, straddling the dome's top.
    scope.drawPath(rectPath(head.center.x - 4, head.top - 5, 8.0f, 8.0f), categories.accent)

    // The screen, panel and bar below are all placed relative to this anchor, so moving it moves
    // them together.
    val anchor = MascotMetrics.anchor
    scope.drawPath(
        rectPathAt(anchor.x - 17, anchor.y - 3, 34.0f, 7.0f, 3.5f),
        shade(CategoryListSupplier.band, 0.85f),
    )
    // The screen is 30 by 20, centred on the head's x and 14 below the anchor; its shadow copy is
    // drawn 2 lower first.
    val screen = Rect(head.center.x - 15, anchor.y + 14, head.center.x + 15, anchor.y + 34)
    scope.drawPath(roundRectPath(screen.translate(0.0f, 2.0f), 3.0f), categories.accentShadow)
    scope.drawPath(roundRectPath(screen, 3.0f), categories.accent)
    drawRefreshArrow(scope, screen.center)

    // The panel sits between 8-unit side insets and runs from 8 below the screen to 6 above the
    // head bottom; it is only outlined.
    val panel = Rect(head.left + 8, screen.bottom + 8, head.right - 8, head.bottom - 6)
    scope.drawPath(roundRectPath(panel, 4.0f), categories.body, style = Stroke(width = 1.6f, miter = 10.0f))
    // A 5x5 square sits 3 in from the panel's right edge, centred vertically.
    scope.drawPath(rectPath(panel.right - 8, panel.center.y - 2.5f, 5.0f, 5.0f), categories.accent)

    // Rivets in the panel's corners.
    for (baseX in listOf(panel.left + 3, panel.right - 3)) {
        // Two x values by two y values give four rivets, each a 2.4 square centred 3 in from a
        // corner.
        for (baseY in listOf(panel.top + 3, panel.bottom - 3)) {
            scope.drawPath(rectPath(baseX - 1.2f, baseY - 1.2f, 2.4f, 2.4f), categories.body)
        }
    }

    // Bar that rotates about its left end by up to -38° as [phase] goes to 1.
    scope.withTransform({
        // Moves the origin to the bar's pivot. A negative angle turns counter-clockwise on screen,
        // so phase 0.5 lifts the free end by 19°.
        translate(anchor.x - 19, anchor.y - 4)
        rotate(-38 * phase, Offset.Zero)
    }) {
        // The bar spans y -5..1, so the pivot sits 1 unit above its lower-left corner; the thinner
        // strip over it is its highlight.
        drawPath(rectPathAt(0.0f, -5.0f, 38.0f, 6.0f, 3.0f), categories.body)
        drawPath(rectPathAt(0.0f, -5.0f, 38.0f, 2.5f, 1.2f), shade(categories.highlight, 0.6f))
    }
}

/**
 * Draws an envelope fitted to [size], painting the shadow, frame, crease, flap, stamp and heart in
 * that order.
 */
fun DrawScope.drawMascotEnvelope(size: Size) {
    val paper = BrandPaper
    val inset = 1.0f
    // The outline stays 1 unit inside [size] on every side.
    val outer = Rect(1.0f, 1.0f, size.width - inset, size.height - inset)

    val frame = roundRectPath(outer, 6.0f)
    // The shadow is the frame moved 3 down and drawn at 25% alpha beneath it.
    val shadow = Path().apply { addPath(frame, Offset(0.0f, 3.0f)) }
    drawPath(shadow, paper.shadowColor.copy(alpha = 0.25f))
    drawPath(frame, paper.topColor)
    val crease = Path().apply {
        moveTo(outer.left, outer.bottom)
        // The crease is an open V from the bottom corners to 4 below the centre.
        lineTo(outer.center.x, outer.center.y + 4)
        lineTo(outer.right, outer.bottom)
    }
    drawPath(crease, paper.highlightColor, style = Stroke(width = 1.4f, miter = 10.0f))

    val flap = Path().apply {
        moveTo(outer.left + 2, outer.top + 2)
        lineTo(outer.center.x, outer.center.y + 6)
        lineTo(outer.right - 2, outer.top + 2)
        close()
    }
    // The flap is filled first, then outlined in the highlight colour.
    drawPath(flap, paper.bottomColor)
    drawPath(flap, paper.highlightColor, style = Stroke(width = 1.2f, miter = 10.0f))

    // Stamp in the top-right corner with a dashed border.
    val stamp = Rect(outer.right - 18, outer.top + 5, outer.right - 6, outer.top + 19)
    // The stamp is 12 wide and 14 tall, placed 6 in from the right and 5 down. Its border is
    // deflated 1.2 and dashed 1.6 on, 1.6 off.
    drawPath(roundRectPath(stamp, 2.0f), paper.accentColor)
    drawPath(
        roundRectPath(stamp.deflate(1.2f), 2.0f),
        paper.topColor,
        style = Stroke(width = 1.4f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(1.6f, 1.6f))),
    )

    // Heart just below the envelope's centre.
    val heart = Offset(outer.center.x, outer.center.y + 5)
    // The heart is 12 wide and 10 tall: a curve from the bottom point to the left side, two
    // radius-3 half-circle lobes, then a mirrored curve back. It is left open because filling
    // closes it.
    val heartPath = Path().apply {
        moveTo(heart.x, heart.y + 5)
        cubicTo(heart.x - 3, heart.y + 3, heart.x - 6, heart.y + 1, heart.x - 6, heart.y - 2)
        arcTo(Rect(heart.x - 6, heart.y - 5, heart.x, heart.y + 1), 180.0f, 180.0f, false)
        arcTo(Rect(heart.x, heart.y - 5, heart.x + 6, heart.y + 1), 180.0f, 180.0f, false)
        cubicTo(heart.x + 6, heart.y + 1, heart.x + 3, heart.y + 3, heart.x, heart.y + 5)
    }
    drawPath(heartPath, paper.midColor)
}

/**
 * [phase] drives the bar's tilt and [animationProgress] the squash of the whole body.
 */
fun DrawScope.drawMascot(phase: Float, animationProgress: Float, isDark: Boolean) {
    // isDark picks the dark colour set; otherwise the light one is used.
    val categories = if (isDark) CategoryListSupplier.dark else CategoryListSupplier.light

    // Ground shadow.
    drawPath(rectPath(2.0f, 118.0f - 7, 70.0f - 4, 12.0f), CategoryListSupplier.shadow.copy(alpha = 0.18f))

    // Widen and flatten with [animationProgress] around the bottom centre.
    scale(0.06f * animationProgress + 1, 1 - 0.08f * animationProgress, Offset(70.0f / 2, 118.0f)) {
        // The pivot (35,118) keeps the base line fixed. At animationProgress 1 the body is 6%
        // wider and 8% shorter, and at 0 it is unchanged.
        drawMascotBody(this, categories, phase)
    }
}

/**
 * Turns a top-left corner plus width and height into a plain rectangle path.
 */
private fun rectPath(x: Float, y: Float, w: Float, h: Float): Path = Path().also { it.addRect(Rect(x, y, x + w, y + h)) }

/**
 * Works like rectPath but rounds every corner with radius [r].
 */
private fun rectPathAt(x: Float, y: Float, w: Float, h: Float, r: Float): Path = roundRectPath(Rect(x, y, x + w, y + h), r)

private fun roundRectPath(rect: Rect, r: Float): Path = Path().also { it.addRoundRect(RoundRect(rect, CornerRadius(r, r))) }

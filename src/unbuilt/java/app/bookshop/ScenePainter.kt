/*
 * Paints an animated street scene of a post office flanked by houses, under a sky that is either a
 * sunny day or a starry night, onto a Compose DrawScope. drawScene is the single entry point: it
 * calls the private draw helpers in a fixed back-to-front order, so each later layer paints over
 * the earlier ones. Every moving part comes from timeSeconds through sin or oscillate, so a frame
 * depends only on the current time. Layout shares fixed coordinates from the companion object,
 * with y = 184 used as the ground line. Per-item variation comes from hash, which returns the same
 * value for the same inputs, so stars, planters and lit windows stay in place from frame to frame.
 */
package app.bookshop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.sin

class ScenePainter(stage: ConsentSupplier) : SceneBase(stage) {

    /**
     * The day or night palette is picked once, when the painter is constructed, so a later change
     * in isNight() has no effect on an existing instance.
     */
    private val palette = if (isNight()) ThemeDataSupplier.night() else ThemeDataSupplier.day()

    private fun drawPostOffice(scope: DrawScope) {
        val shop = bounds
        // The same rounded shape is drawn 4 px lower first, so it shows as a drop shadow under the
        // wall.
        scope.drawPath(roundedRect(shop.translate(0f, 4f), 6f), palette.shadow)
        scope.drawPath(roundedRect(shop, 6f), palette.wall)
        // The trim band reaches 8 px past the wall on each side (width + 16) and starts 8 px above
        // it, so it reads as an overhanging cornice.
        scope.drawPath(roundedBox(shop.left - 8f, shop.top - 8f, shop.width + 16f, 14f, 4f), palette.trim)

        // Striped awning with scalloped lower edge
        val awning = Rect(shop.left + 6f, shop.top + 52f, shop.right - 6f, shop.top + 52f + 16f)
        for (stripe in 0 until 8) {
            val stripeWidth = awning.width / 8f
            val cell = Rect(
                awning.left + stripe * stripeWidth,
                awning.top,
                awning.left + stripeWidth * (stripe + 1),
                awning.bottom
            )
            val stripePath = rectPath(cell)
            // Each stripe's path also gets an oval 10 px tall, centred on the stripe's bottom
            // edge, so its lower half hangs below the awning and forms one scallop. Stripes
            // alternate awning and paper colours by even or odd index.
            stripePath.addOval(Rect(cell.left, cell.bottom - 5f, cell.right, cell.bottom + 5f))
            scope.drawPath(stripePath, if (stripe % 2 == 0) palette.awning else palette.paper)
        }

        // The sign envelope rocks between -4 and +4 degrees as the sine runs through its cycle.
        drawEnvelope(
            scope,
            Offset(bounds.center.x, bounds.top + 28f),
            Size(46f, 30f),
            4f * sin(timeSeconds * 0.8).toFloat(),
            palette.accent,
            palette.ink
        )

        // Arched door
        val door = Rect(bounds.center.x - 20f, bounds.bottom - 54f, bounds.center.x + 20f, bounds.bottom)
        val doorPath = Path()
        doorPath.moveTo(door.left, door.bottom)
        doorPath.lineTo(door.left, door.top + 20f)
        // The arc rect is 40 px wide and 40 px tall, so its radius of 20 matches half the door
        // width. It starts at 180 degrees (the left point, at door.top + 20) and sweeps 180
        // degrees over the top to the right point. With forceMoveTo false, the arc joins the
        // preceding line.
        doorPath.arcTo(
            Rect(door.center.x - 20f, door.top, door.center.x + 20f, door.top + 40f),
            180f,
            180f,
            false
        )
        doorPath.lineTo(door.right, door.bottom)
        doorPath.close()
        scope.drawPath(doorPath, palette.door)
        scope.drawPath(ovalBox(door.right - 9f, door.center.y + 6f, 4f, 4f), palette.accent)

        // The panes sit at left + 12 and right - 44, and each is 32 px wide. The right pane
        // therefore ends 12 px from the right wall, which mirrors the left one.
        for (x in listOf(bounds.left + 12f, bounds.right - 44f)) {
            val pane = Rect(x, bounds.bottom - 46f, 32f + x, bounds.bottom - 16f)
            // At night the panes take the lit colour and by day the dark one. The frame is then
            // stroked over the same rounded rect.
            scope.drawPath(roundedRect(pane, 4f), if (palette.isDark) palette.windowLit else palette.windowDark)
            scope.drawPath(roundedRect(pane, 4f), palette.frame, style = stroke(1.4f))
            drawEnvelope(
                scope,
                Offset(pane.center.x, pane.center.y + 2f),
                Size(16f, 11f),
                -6f,
                palette.paper,
                palette.ink.withAlpha(0.7f)
            )
        }
    }

    private fun drawStreet(scope: DrawScope) {
        // The road fill starts at the ground line (184) and runs to the canvas bottom. Its
        // gradient spans y 184 to 404, whatever the canvas height.
        scope.drawPath(
            boxPath(canvasBounds.left, 184f, canvasBounds.width, canvasBounds.bottom - 184f),
            Brush.linearGradient(
                listOf(palette.roadTop, palette.roadBottom),
                Offset(0f, 184f),
                Offset(0f, 404f)
            )
        )
        scope.drawPath(boxPath(canvasBounds.left, 184f, canvasBounds.width, 8f), palette.curb)

        // Paving lines converging on a vanishing point above the scene
        val vanishing = Offset(195f, -36f)
        val lines = Path()
        // Thirty-three lines, spaced 26 px apart at y = 192, are each extended along the ray from
        // the vanishing point down to the canvas bottom. t is the ratio of the remaining drop to
        // the drop already covered from the vanishing point. For example, if the bottom were at
        // 420, t = 228 / 228 = 1, so the lane-1 line starting at x = 221 would end at 221 + 26 =
        // 247.
        for (lane in -16..16) {
            val start = Offset(vanishing.x + lane * 26, 192f)
            val t = (canvasBounds.bottom - start.y) / (start.y - vanishing.y)
            lines.moveTo(start.x, start.y)
            lines.lineTo(start.x + (start.x - vanishing.x) * t, canvasBounds.bottom)
        }
        var gap = 14f
        var y = 206f
        while (y < canvasBounds.bottom) {
            lines.moveTo(canvasBounds.left, y)
            lines.lineTo(canvasBounds.right, y)
            // The gap grows by 28% before each step, so the cross lines spread apart toward the
            // viewer: y = 206, then about 223.9, then about 246.9, and so on.
            gap *= 1.28f
            y += gap
        }
        scope.drawPath(lines, palette.roadMarking, style = stroke(1f))
    }

    private fun drawPigeons(scope: DrawScope) {
        // There are three perches: the two ends of the post office roof, and a spot on trees[1].
        // The third perch stands on that building's roof, 6 px above it.
        val perches = listOf(bounds.left + 4f, bounds.right - 18f, trees[1].x + 46f)
        perches.forEachIndexed { index, x ->
            val groundY = if (index == 2) {
                184f - trees[1].height - 6f
            } else {
                bounds.top - 8f
            }
            // Only the positive half of the sine is kept, so each head bobs down and rests level
            // for the other half of the cycle.
            val bob = max(0.0, sin(timeSeconds * 1.3 + 2.1 * index)).toFloat()
            // The sine minus 0.9 is positive only near its peak, so a bird hops rarely and at most
            // (1 - 0.9) * 10 * 2 = 2 px high.
            val hop = (max(0.0, sin(timeSeconds * 0.6 + index * 1.7) - 0.9) * 10).toFloat() * 2f
            // Even indices face right (+1) and odd ones face left (-1). The tail, eye and beak x
            // offsets are all multiplied by this sign to mirror the bird.
            val facing = if (index % 2 == 0) 1f else -1f
            val body = Rect(x - 7f, groundY - 10f - hop, x + 7f, groundY - hop)
            val feather = if (palette.isDark) palette.trim.withAlpha(0.75f) else ThemeDataSupplier.pigeonColor
            scope.drawPath(ovalPath(body), feather)

            val tail = Path()
            tail.moveTo(body.center.x - 6 * facing, body.center.y)
            tail.lineTo(body.center.x - 12 * facing, body.center.y - 3f)
            tail.lineTo(body.center.x - 11 * facing, body.center.y + 2f)
            tail.close()
            scope.drawPath(tail, feather)

            val head = Offset(body.center.x + 6 * facing, body.top - 1 + bob * 3f)
            scope.drawPath(circlePath(head, 3.6f), feather)
            scope.drawPath(ovalBox(head.x + 0.6f * facing - 0.8f, head.y - 1.6f, 1.6f, 1.6f), palette.ink)

            val beak = Path()
            beak.moveTo(head.x + 3 * facing, head.y - 0.8f)
            beak.lineTo(head.x + 6 * facing, head.y + 0.4f)
            beak.lineTo(head.x + 3 * facing, head.y + 1.4f)
            beak.close()
            scope.drawPath(beak, palette.accent)
        }
    }

    private fun drawPlanters(scope: DrawScope) {
        val blooms = listOf(palette.awning, palette.accent, palette.blossom)
        val base = 186f
        // There are two pots, 32 px either side of the post office centre, with their base at y =
        // 186.
        listOf(bounds.center.x - 32f, bounds.center.x + 32f).forEachIndexed { index, x ->
            val pot = Path()
            // The pot is a trapezoid, 14 px wide at the top and 10 px at the bottom, with a 16 px
            // rim drawn over its top edge.
            pot.moveTo(x - 7f, base - 12f)
            pot.lineTo(7f + x, base - 12f)
            pot.lineTo(x + 5f, base)
            pot.lineTo(x - 5f, base)
            pot.close()
            scope.drawPath(pot, palette.tile)
            scope.drawPath(boxPath(x - 8f, base - 14f, 16f, 3f), palette.potRim)
            val sway = 2f * sin(timeSeconds * 1.5 + index).toFloat()
            scope.drawPath(ovalBox(x - 9f + sway, base - 30f, 18f, 18f), palette.leaf)
            for (flower in 0 until 3) {
                // flower % 2 * 5 puts the middle flower 5 px lower than the outer two. Colours
                // rotate by the pot index, so the two pots start on different blooms.
                val y = base - 26f + flower % 2 * 5
                scope.drawPath(
                    circlePath(Offset(x - 4f + flower * 4 + sway, y), 2.2f),
                    blooms[(flower + index) % blooms.size]
                )
            }
        }
    }

    private fun drawSky(scope: DrawScope) {
        // The sky path runs down to y = 194, while its gradient ends at 184. The band below 184
        // gets the clamped bottom colour and is later covered by the street.
        val sky = boxPath(canvasBounds.left, canvasBounds.top, canvasBounds.width, 194f - canvasBounds.top)
        scope.drawPath(
            sky,
            Brush.linearGradient(
                listOf(palette.skyTop, palette.skyBottom),
                Offset(0f, canvasBounds.top),
                Offset(0f, 184f)
            )
        )
        if (palette.isDark) {
            // Each of the 30 stars uses its own salt for x (5), y (9), twinkle speed (13) and size
            // (17), so these values vary independently. Stars only fall between the canvas top and
            // 10 px below the post office roof.
            for (star in 0 until 30) {
                val x = canvasBounds.left + hash(star, 5) * canvasBounds.width
                val y = canvasBounds.top + hash(star, 9) * (bounds.top + 10 - canvasBounds.top)
                // The absolute sine maps to an alpha of 0.35 to 1.0. Adding star to the phase
                // keeps the stars from twinkling in step.
                val twinkle = abs(sin(timeSeconds * (hash(star, 13) + 0.5) + star)) * 0.65 + 0.35
                scope.drawPath(
                    starPath(Offset(x, y), hash(star, 17) * 1.6f + 1.2f),
                    palette.star.withAlpha(twinkle.toFloat())
                )
            }
            scope.drawPath(
                ovalBox(sunCenter.x - 46f, sunCenter.y - 46f, 92f, 92f),
                Brush.radialGradient(
                    listOf(palette.glow.withAlpha(0.35f), palette.glow.withAlpha(0f)),
                    sunCenter,
                    46f
                )
            )
            // Crescent moon: one disc minus a shifted one
            scope.drawPath(
                Path.combine(
                    PathOperation.Difference,
                    ovalBox(sunCenter.x - 13f, sunCenter.y - 13f, 26f, 26f),
                    ovalBox(sunCenter.x - 5f, sunCenter.y - 17f, 26f, 26f)
                ),
                palette.sun
            )
        } else {
            scope.drawPath(
                ovalBox(sunCenter.x - 46f, sunCenter.y - 46f, 92f, 92f),
                Brush.radialGradient(
                    listOf(palette.glow.withAlpha(0.45f), palette.glow.withAlpha(0f)),
                    sunCenter,
                    46f
                )
            )
            // The sun's radius pulses by ±4%, so 15 px swings between 14.4 and 15.6.
            val sunPulse = 1 + sin(timeSeconds * 1.6).toFloat() * 0.04f
            val radius = 15 * sunPulse
            val diameter = 30 * sunPulse
            scope.drawPath(
                ovalBox(sunCenter.x - radius, sunCenter.y - radius, diameter, diameter),
                palette.sun
            )
        }
        drifters.forEachIndexed { index, cloud ->
            val range = canvasBounds.width + 120
            // The range is the canvas width plus 60 px of margin on each side. Adding index * 170
            // offsets each cloud's phase so they don't move together.
            val x = canvasBounds.left - 60 + oscillate((timeSeconds * cloud.speed).toFloat() + index * 170f, range)
            drawCloud(scope, Offset(x, cloud.y), cloud.scale)
        }
    }

    /**
     * The second argument is the miter limit (10). Every stroke made through this helper uses
     * default caps and joins.
     */
    private fun stroke(width: Float): Stroke = Stroke(width, 10f)

    private fun drawBunting(scope: DrawScope) {
        val left = trees[2]
        val right = trees[3]
        val start = Offset(left.x + 10f, 184f - left.height + 8f)
        val end = Offset(right.x + right.width - 10f, 184f - right.height + 8f)
        // The sag is 22 px, breathing by ±2 px.
        val sag = 22 + 2f * sin(timeSeconds * 1.1).toFloat()

        // Point on the sagging string between the two rooftops
        fun pointAt(t: Float): Offset {
            val x = start.x + (end.x - start.x) * t
            // 4 * t * (1 - t) is 0 at both ends and 1 at t = 0.5, so the string droops by exactly
            // sag at its midpoint and meets both rooftops.
            val y = start.y + (end.y - start.y) * t + sag * 4 * t * (1 - t)
            return Offset(x, y)
        }

        val rope = Path()
        rope.moveTo(start.x, start.y)
        // Steps 1 to 24 over 24 give t = 1/24 through 1, so the polyline ends exactly at end.
        for (step in 1 until 25) {
            val point = pointAt(step / 24f)
            rope.lineTo(point.x, point.y)
        }
        scope.drawPath(rope, palette.ink.withAlpha(0.4f), style = stroke(0.9f))

        val flagColors = listOf(palette.awning, palette.accent, palette.leaf, palette.blossom, palette.pennant)
        for (flag in 0 until 11) {
            // The 11 flags sit at the centres of 11 equal spans of t, so neither end flag touches
            // a roof. Only the tip moves with flutter, by up to ±1.5 px.
            val point = pointAt((flag + 0.5f) / 11f)
            val flutter = sin(timeSeconds * 2 + flag).toFloat()
            val pennant = Path()
            pennant.moveTo(point.x - 5f, point.y)
            pennant.lineTo(point.x + 5f, point.y)
            pennant.lineTo(point.x + flutter * 1.5f, point.y + 11f)
            pennant.close()
            scope.drawPath(pennant, flagColors[flag % flagColors.size])
        }
    }

    private fun drawChimney(scope: DrawScope, building: Building, index: Int) {
        // Only buildings whose index is in glowSet get a chimney. The chimney is drawn before the
        // house, whose body covers its lowest 2 px.
        if (index in glowSet) {
            val roofY = 184f - building.height
            val chimney = Rect(
                building.x + building.width * 0.68f,
                roofY - 22f,
                building.x + building.width * 0.68f + 10f,
                roofY + 2f
            )
            scope.drawPath(rectPath(chimney), palette.tile)
            scope.drawPath(boxPath(chimney.left - 2f, chimney.top - 3f, chimney.width + 4f, 4f), palette.frame)
            for (puff in 0 until 4) {
                // The four puffs are spaced a quarter phase apart. hash(index, 41) gives each
                // chimney its own phase offset. As rise grows, each puff drifts up and right,
                // grows from 3 px, and fades through (1 - rise) * 0.75.
                val rise = oscillate((timeSeconds * 0.35).toFloat() + puff * 0.25f + hash(index, 41), 1f)
                val x = chimney.center.x + 10f * rise + sin(timeSeconds * 1.4 + puff).toFloat() * 2f
                val y = chimney.top - 4f - 34 * rise
                scope.drawPath(
                    circlePath(Offset(x, y), 6 * rise + 3f),
                    palette.cloud.withAlpha((1 - rise) * 0.75f)
                )
            }
        }
    }

    private fun drawClock(scope: DrawScope) {
        val center = Offset(bounds.center.x, bounds.top - 18f)
        val dome = Path()
        dome.moveTo(center.x - 34f, bounds.top - 7f)
        dome.quadraticTo(center.x, bounds.top - 46f, center.x + 34f, bounds.top - 7f)
        dome.close()
        scope.drawPath(dome, palette.trim)
        scope.drawPath(ovalBox(center.x - 13f, center.y - 13f, 26f, 26f), palette.frame)
        scope.drawPath(ovalBox(center.x - 11f, center.y - 11f, 22f, 22f), palette.paper)
        for (tick in 0 until 12) {
            // Ticks are 30 degrees apart. Using x = sin and y = -cos measures angles clockwise
            // from 12 o'clock on a y-down canvas.
            val angle = tick * PI / 6
            val x = center.x + sin(angle).toFloat() * 8.4f
            val y = center.y - cos(angle).toFloat() * 8.4f
            scope.drawPath(circlePath(Offset(x, y), 0.8f), palette.ink.withAlpha(0.6f))
        }
        // The minute hand makes a full turn every 6 seconds.
        val minuteAngle = timeSeconds / 6 * PI * 2
        // At a twelfth of that rate, the hour hand turns once every 72 seconds. It starts 1.1
        // radians past 12 so the hands don't overlap at time zero.
        val hourAngle = minuteAngle / 12 + 1.1
        val hands = Path()
        hands.moveTo(center.x, center.y)
        hands.lineTo(center.x + sin(minuteAngle).toFloat() * 7f, center.y - 7f * cos(minuteAngle).toFloat())
        hands.moveTo(center.x, center.y)
        hands.lineTo(center.x + sin(hourAngle).toFloat() * 4.5f, center.y - cos(hourAngle).toFloat() * 4.5f)
        scope.drawPath(hands, palette.ink, style = Stroke(width = 1.4f, cap = StrokeCap.Round))
        scope.drawPath(circlePath(center, 1.5f), palette.awning)
    }

    private fun drawCloud(scope: DrawScope, origin: Offset, scale: Float) {
        val puffs = Path()
        // Each blob is scaled around origin by the cloud's scale, so clouds of different sizes
        // keep the same shape.
        for ((dx, dy, radius) in blobs) {
            puffs.addOval(
                Rect(
                    origin.x + (dx - radius) * scale,
                    origin.y + (dy - radius) * scale,
                    origin.x + (dx + radius) * scale,
                    origin.y + (dy + radius) * scale
                )
            )
        }
        // The shadow is the same puffs shifted 2.4 px down and drawn first.
        scope.drawPath(shiftedPath(puffs, 0f, 2.4f), palette.cloudShadow)
        scope.drawPath(puffs, palette.cloud)
    }

    private fun drawEnvelope(
        scope: DrawScope,
        center: Offset,
        size: Size,
        rotation: Float,
        fill: androidx.compose.ui.graphics.Color,
        line: androidx.compose.ui.graphics.Color
    ) {
        // The translation is applied before the rotation about Offset.Zero, so the envelope turns
        // around its own centre. Its geometry is therefore laid out centred on (0, 0).
        scope.withTransform({
            translate(center.x, center.y)
            rotate(rotation, Offset.Zero)
        }) {
            val body = Rect(-size.width / 2f, -size.height / 2f, size.width / 2f, size.height / 2f)
            drawPath(roundedRect(body, size.height * 0.12f), fill)
            val flap = Path()
            flap.moveTo(body.left + 1f, body.top + 1f)
            // The flap is an open V from the two top corners, each inset by 1 px, down to a point
            // 8% of the height below the centre.
            flap.lineTo(0f, body.center.y + size.height * 0.08f)
            flap.lineTo(body.right - 1f, body.top + 1f)
            drawPath(
                flap,
                line,
                style = Stroke(
                    width = max(size.height * 0.07f, 0.8f),
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Bevel
                )
            )
        }
    }

    private fun drawHouse(scope: DrawScope, building: Building, index: Int) {
        // The body extends to y = 188, 4 px below the ground line. The street, drawn later, covers
        // that strip so no gap shows at the base.
        val body = Rect(building.x, 184f - building.height, building.x + building.width, 188f)
        scope.drawPath(rectPath(body), palette.houseColors[building.colorIndex % palette.houseColors.size])
        val roof = Path()
        roof.moveTo(body.left - 5f, body.top + 2f)
        roof.lineTo(body.center.x, body.top - 20f)
        roof.lineTo(body.right + 5f, body.top + 2f)
        roof.close()
        scope.drawPath(roof, palette.tile)

        val windows = Path()
        val planters = ArrayList<Rect>()
        var y = body.top + 14f
        var row = 0
        // Windows are 13×17 px, laid out every 24 px across and 28 px down. A row starts only
        // while y < 150, and a column only while x < right - 20.
        while (y < 150f) {
            var x = body.left + 10f
            var column = 0
            while (x < body.right - 20f) {
                val pane = Rect(x, y, 13f + x, 17f + y)
                windows.addPath(roundedRect(pane, 3f))
                // Each grid cell gets its own hash seed from index, row and column. About 45% of
                // panes get a flower box, and at night about 60% get a glow. Different multipliers
                // and salts keep the two choices independent.
                if (hash(index * 11 + row * 3 + column, 23) > 0.55f) {
                    planters.add(pane)
                }
                if (palette.isDark && hash(index * 17 + row * 5 + column, 3) > 0.4f) {
                    // The glow is drawn as each pane is visited, before the panes themselves are
                    // filled, so it stays behind the glass.
                    scope.drawPath(
                        ovalPath(pane.inflate(8f)),
                        Brush.radialGradient(
                            listOf(palette.windowLit.withAlpha(0.35f), palette.windowLit.withAlpha(0f)),
                            pane.center,
                            18f
                        )
                    )
                }
                x += 24f
                column++
            }
            y += 28f
            row++
        }
        // All panes are gathered into one path, then filled once and stroked once.
        scope.drawPath(windows, if (palette.isDark) palette.windowLit else palette.windowDark)
        scope.drawPath(windows, palette.frame, style = stroke(1.2f))

        val blooms = listOf(palette.awning, palette.accent, palette.blossom)
        planters.forEachIndexed { boxIndex, pane ->
            for (flower in 0 until 3) {
                val fx = pane.left + 2f + flower * 4.5f
                val fy = pane.bottom - 0.5f
                scope.drawPath(
                    circlePath(Offset(fx, fy), 2.4f),
                    if (flower == 1) palette.leaf else blooms[(boxIndex + flower) % blooms.size]
                )
            }
            scope.drawPath(
                roundedBox(pane.left - 2f, pane.bottom + 1, pane.width + 4, 4f, 1.5f),
                palette.tile
            )
        }
    }

    private fun drawLamp(scope: DrawScope, baseY: Float) {
        // The post is 112 px tall and its x position is fixed. Centred on x = 96, it has a 5 px
        // post and a 14 px base.
        val top = baseY - 112
        scope.drawPath(roundedBox(93.5f, top, 5f, baseY - top, 2f), palette.lampPost)
        scope.drawPath(roundedBox(89f, baseY - 8, 14f, 8f, 2f), palette.lampPost)
        val lamp = Rect(87f, top - 20, 105f, top + 2)
        if (palette.isDark) {
            // The flicker factor ranges from 0.7 to 1.0. It scales both the glow's spread (28 to
            // 40 px) and its gradient radius (35 to 50 px).
            val flicker = sin(timeSeconds * 7).toFloat() * 0.15f + 0.85f
            scope.drawPath(
                ovalPath(lamp.inflate(40 * flicker)),
                Brush.radialGradient(
                    listOf(palette.windowLit.withAlpha(0.4f), palette.windowLit.withAlpha(0f)),
                    lamp.center,
                    50 * flicker
                )
            )
        }
        scope.drawPath(roundedRect(lamp, 4f), if (palette.isDark) palette.windowLit else palette.lampGlass)
        scope.drawPath(roundedRect(lamp, 4f), palette.lampPost, style = stroke(2f))
        val cap = Path()
        cap.moveTo(lamp.left - 4f, lamp.top)
        cap.lineTo(lamp.center.x, lamp.top - 9)
        cap.lineTo(lamp.right + 4f, lamp.top)
        cap.close()
        scope.drawPath(cap, palette.lampPost)
    }

    private fun drawFlyingEnvelopes(scope: DrawScope) {
        for (letter in 0 until 4) {
            // Each letter divides time by a different period (9, 10.7, 12.4 and 14.1) and gets its
            // own phase offset, so the envelopes cross at different speeds.
            val progress = oscillate((timeSeconds / (letter * 1.7 + 9.0)).toFloat() + letter * 0.27f, 1f)
            // Progress is spread over the width plus 60 px, starting 30 px off the left edge, so
            // envelopes enter and leave out of view.
            val x = canvasBounds.left + (canvasBounds.width + 60) * progress - 30
            // The base height lies between 80 and 120, set per letter by hash, with a ±10 px bob
            // added on top.
            val y = 120 - 40 * hash(letter, 31) + 10f * sin(timeSeconds * 1.3 + letter).toFloat()
            drawEnvelope(
                scope,
                Offset(x, y),
                Size(14f, 9f),
                18f * sin(timeSeconds * 1.7 + letter).toFloat(),
                palette.paper.withAlpha(0.85f),
                palette.ink.withAlpha(0.5f)
            )
        }
    }

    // Deterministic pseudo-random value in [0, 1)
    fun hash(seed: Int, salt: Int): Float {
        // The sine of a large multiple is scaled up, and only its fractional part is kept. The
        // same seed and salt therefore always give the same value.
        val value = sin((seed * 127 + salt * 311) * 12.9898) * 43758.5453
        return (value - floor(value)).toFloat()
    }

    /**
     * Later calls paint over earlier ones. Chimneys come before their houses, and the post office
     * covers any houses behind it. The street covers the house bases. The planters, lamp and
     * flying envelopes come last so they sit in front.
     */
    override fun DrawScope.drawScene() {
        drawSky(this)
        trees.forEachIndexed { index, building ->
            drawChimney(this, building, index)
            drawHouse(this, building, index)
        }
        drawPostOffice(this)
        drawClock(this)
        drawPigeons(this)
        drawBunting(this)
        drawStreet(this)
        drawPlanters(this)
        // With baseY = 218, the lamp base stands below the curb, and the post rises to y = 106.
        drawLamp(this, 218f)
        drawFlyingEnvelopes(this)
    }

    companion object {
        /**
         * Both the sun by day and the moon by night are drawn around this point.
         */
        private val sunCenter = Offset(340f, 36f)

        /**
         * These are the post office walls. Its bottom edge at 184 is the ground line that the
         * other layers align to.
         */
        private val bounds = Rect(150f, 58f, 300f, 184f)

        /**
         * Building is read through x, width, height and colorIndex. The first entry starts left of
         * the visible area and is clipped by the canvas edge.
         */
        private val trees = listOf(
            Building(-70f, 74f, 108f, 0),
            Building(4f, 70f, 128f, 1),
            Building(74f, 76f, 96f, 2),
            Building(300f, 66f, 118f, 1),
            Building(366f, 80f, 100f, 0)
        )

        private val drifters = listOf(
            Cloud(30f, 2.2, 0.9f),
            Cloud(-30f, 1.4, 0.7f),
            Cloud(8f, 1.0, 0.55f)
        )

        // Cloud puffs as (x offset, y offset, radius)
        private val blobs = listOf(
            Triple(-16f, 3f, 9f),
            Triple(-4f, -4f, 12f),
            Triple(11f, 1f, 9.5f),
            Triple(2f, 6f, 9f),
            Triple(20f, 5f, 6f)
        )

        /**
         * These are indices into trees, and only those buildings get a smoking chimney.
         */
        private val glowSet = setOf(0, 1, 3)
    }
}

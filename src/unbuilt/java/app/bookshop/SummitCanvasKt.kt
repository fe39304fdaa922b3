/*
 * Draws an animated bookshop celebration with Compose DrawScope: a stage backdrop, tilting shelves
 * of books, dust puffs, a rotating trophy, and timed beams, bursts and confetti. The public
 * DrawScope extensions take a cycle time. They read positions and timing from PipeLevel and colors
 * from SceneColors, SummitPalette and ToneSet, and delegate to private helpers that build Paths
 * and brushes. The trophy parts share projectPoint, which rotates about a vertical axis and
 * flattens depth to 16%; drawSummitTrophy orders the parts back to front by the sign of
 * cos(angle). Beams, bursts and confetti all measure time from the same 3.75 offset, so they start
 * together. Later draw calls paint over earlier ones, so call order sets the layering.
 */
package app.bookshop

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.drawscope.withTransform
import app.icons.Tone
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** Plaque on the front face of the plinth, faded in as that face turns toward the viewer. */
private fun drawPeakBase(scope: DrawScope, w: Float, h: Float, cam: Double, cos: Float, motion: Float, pulse: Float) {
    val halfW = w * 0.18f
    val b0 = h * 0.872f
    val c0 = h * 0.934f
    // The parameter named cos is used as a depth here: it is the z given to projectPoint, and lift
    // = 0.16 of it cancels the 0.16·z·cos(cam) shift projectPoint adds. At cam = 0 the plaque
    // therefore spans exactly b0..c0, 87.2% to 93.4% of h. drawPlinth passes halfD, the front
    // face's depth.
    val lift = 0.16f * cos
    val facet =
        Path().also {
            val a = projectPoint(-halfW, b0 - lift, cos, cam, w)
            it.moveTo(a.x, a.y)
            val b = projectPoint(halfW, b0 - lift, cos, cam, w)
            it.lineTo(b.x, b.y)
            val c = projectPoint(halfW, c0 - lift, cos, cam, w)
            it.lineTo(c.x, c.y)
            val d = projectPoint(-halfW, c0 - lift, cos, cam, w)
            it.lineTo(d.x, d.y)
            it.close()
        }
    // The plaque reaches full opacity once motion is 0.25. drawPlinth passes the face's facing
    // value here, so facing 0.1 gives alpha 0.4 and the plaque fades in as the face turns forward.
    val lean = min(motion / 0.25f, 1f)
    scope.drawPath(
        facet,
        makeLinearGradient(listOf(SummitPalette.plaqueTop, SummitPalette.plaqueBottom), facet.getBounds()),
        alpha = lean
    )
    // darken the plaque where the face is unlit
    scope.drawPath(facet, Color.Black.withAlpha((1 - pulse) * 0.35f * lean))
    // subtle inner highlight line
    val hi0 = projectPoint(-halfW + 1.5f, b0 - lift + 0.8f, cos, cam, w)
    // The highlight sits 0.8 below the plaque's top edge and 1.5 in from each end. It is projected
    // the same way, so it turns with the face.
    val hi1 = projectPoint(halfW - 1.5f, b0 - lift + 0.8f, cos, cam, w)
    scope.drawLine(Color.White.withAlpha(lean * 0.55f), hi0, hi1, strokeWidth = 0.7f)
}

/** Back wall: vertical gradient, evenly spaced stripes, wainscot band and its top trim. */
private fun drawGroundLine(scope: DrawScope, hit: Rect, c: SceneColors) {
    // The gradient ends at y = 296, where drawFloor starts painting, so the wall covers only the
    // area above the floor.
    val wall = Brush.linearGradient(
        listOf(c.wallTop, c.wallBottom),
        start = Offset(0f, hit.top),
        end = Offset(0f, 296f)
    )
    scope.drawRect(wall, topLeft = Offset(hit.left, hit.top), size = Size(hit.right - hit.left, 296f - hit.top))
    val step = 28f
    // The first stripe snaps to a multiple of step, so stripes keep fixed scene positions whatever
    // hit.left is. For hit.left = -10, floor(-0.36) = -1, so stripes start at -28 and the next
    // falls at 0.
    var x = floor(hit.left / step) * step
    while (x < hit.right) {
        scope.drawRect(c.wallStripe, topLeft = Offset(x, hit.top), size = Size(12f, 296f - hit.top))
        x += step
    }
    // The wainscot fills 262..296. The 3 px trim at 260 is drawn after it and overlaps its top by
    // 1 px.
    scope.drawRect(c.wainscot, topLeft = Offset(hit.left, 296f - 34), size = Size(hit.right - hit.left, 34f))
    scope.drawRect(c.trim.withAlpha(0.7f), topLeft = Offset(hit.left, 296f - 36), size = Size(hit.right - hit.left, 3f))
}

/** Trophy cup: drop shadow, metallic body, clipped shading and sheen, then the rim ovals. */
private fun drawRockFace(scope: DrawScope, w: Float, h: Float, cycle: Double) {
    // The cup outline is both the body shape and the clip for all shading. Drawing it first
    // shifted 2.2 down in the shadow color leaves a dark lip under the body.
    val clip = makePeakPath(w, h)
    scope.translate(0f, 2.2f) { scope.drawPath(clip, SummitPalette.goldShadow) }

    // The stops run across 15%..85% of the width, matching the cup's top edge. The left is bright,
    // the right dark, with a flat gold band between 0.36 and 0.54.
    val stops = arrayOf(
        0.00f to SummitPalette.goldHighlight,
        0.14f to SummitPalette.goldLight,
        0.36f to SummitPalette.gold,
        0.54f to SummitPalette.gold,
        0.72f to SummitPalette.goldMuted,
        0.88f to SummitPalette.goldDark,
        1.00f to SummitPalette.goldShadow
    )
    scope.drawPath(clip, Brush.linearGradient(*stops, start = Offset(w * 0.15f, 0f), end = Offset(w * 0.85f, 0f)))

    // Everything in this block is clipped to the cup outline, so the glaze, sheen and strokes may
    // overrun it without spilling.
    scope.clipPath(clip) {
        // The glaze band runs from 30% to 62% of h and goes from transparent to 0.4 shadow
        // downward. The bowl ends at 60%, so the band deepens the lower bowl.
        val glaze = Rect(0f, h * 0.3f, w, 0.62f * h)
        scope.drawRect(
            makeLinearGradient(
                listOf(SummitPalette.goldShadow.withAlpha(0f), SummitPalette.goldShadow.withAlpha(0.4f)),
                glaze
            ),
            glaze.topLeft,
            glaze.size
        )

        // sx moves linearly with cycle. At cycle 0, sx = -0.3w and the strip's right edge (sx +
        // 0.14w) lies left of the cup. At cycle 1, sx = 1.3w and its leftmost point, sx - 0.24w =
        // 1.06w, is past the right edge. One unit of cycle is therefore one full sweep.
        val sx = -w * 0.3f + 1.6f * w * cycle.toFloat()     // swipe sheen
        // The quad leans left as it descends: its top spans sx..sx+0.14w and its bottom spans
        // sx-0.24w..sx-0.1w.
        val sheen =
            Path().also {
                it.moveTo(sx, 0f)
                it.lineTo(w * 0.14f + sx, 0f)
                it.lineTo(sx - 0.1f * w, h)
                it.lineTo(sx - 0.24f * w, h)
                it.close()
            }
        scope.drawPath(sheen, Color.White.withAlpha(0.55f))

        // Although named shadow, this curve is stroked in the highlight color. It is a thin rim
        // light from the upper right curving toward the lower middle.
        val shadow =
            Path().also {
                it.moveTo(0.8f * w, h * 0.15f)
                it.quadraticTo(0.81f * w, h * 0.44f, w * 0.58f, h * 0.53f)
            }
        scope.drawPath(
            shadow,
            SummitPalette.goldHighlight.withAlpha(0.5f),
            style = Stroke(width = 1.3f, cap = StrokeCap.Round)
        )

        // A thicker, brighter stroke on the left curves from the upper left toward the lower
        // middle. The glint dot at (0.42w, 0.49h) sits near its end.
        val left = Path().also {
            it.moveTo(0.28f * w, h * 0.15f)
            it.quadraticTo(0.25f * w, 0.37f * h, 0.39f * w, 0.47f * h)
        }
        scope.drawPath(left, Color.White.withAlpha(0.85f), style = Stroke(width = 2.6f, cap = StrokeCap.Round))

        val glint = Path().also { it.addOval(Rect(0.42f * w, 0.49f * h, 0.42f * w + 2f, 2f + 0.49f * h)) }
        scope.drawPath(glint, Color.White.withAlpha(0.75f))
    }

    // The rim ovals are outside the clip, so they can overhang the cup top. The layers are a dark
    // copy 1 px lower, the gradient rim, then a smaller banner oval inset inside it.
    val rim = Rect(w * 0.12f, 0.025f * h, w * 0.88f, 0.12f * h)
    scope.drawPath(Path().also { it.addOval(rim.translate(0f, 1f)) }, SummitPalette.goldDark)
    val bananaBand = Path().also { it.addOval(rim) }
    scope.drawPath(bananaBand, makeLinearGradient(listOf(SummitPalette.goldHighlight, SummitPalette.gold), rim))

    val banner = Rect(0.18f * w, 0.04f * h, 0.82f * w, h * 0.102f)
    scope.drawPath(
        Path().also { it.addOval(banner) },
        makeLinearGradient(listOf(SummitPalette.goldMuted, SummitPalette.goldRim), banner)
    )

    // The engraving is a line about 1.1 px tall just below the banner, inset 7% of w from each
    // end.
    val inset = w * 0.07f
    val engraving = roundRectPath(
        Rect(banner.left + inset, banner.bottom + 0.3f, banner.right - inset, banner.bottom + 1.4f),
        0.55f
    )
    scope.drawPath(engraving, Color.White.withAlpha(0.45f))
}

/**
 * A horizontal gradient across hit at its vertical centre, light near 18% and dark toward the
 * right. The foot and stem use it so they shade like the cup body.
 */
private fun makeSummitGradient(hit: Rect): Brush {
    val stops =
        arrayOf(
            0f     to SummitPalette.gold,
            0.18f  to SummitPalette.goldHighlight,
            0.42f  to SummitPalette.gold,
            0.78f  to SummitPalette.goldDark,
            1f     to SummitPalette.goldShadow
        )
    return Brush.linearGradient(*stops, start = Offset(hit.left, hit.center.y), end = Offset(hit.right, hit.center.y))
}

/**
 * Confetti popper: a striped cone that squashes with [facing] and puffs smoke
 * while [lean] is between 0 and 0.5.
 */
private fun drawHiker(
    scope: DrawScope,
    p: Offset,
    facing: Double,
    lean: Double,
    tones: ToneSet
) {
    // The cone stands on baseY, 30 below p. facing shortens it and widens its mouth. At facing 0
    // it is 30 tall with a 22-wide top. At facing 1 it is 23.4 tall with zoom 12.98.
    val baseY = p.y + 30f
    val climb = 30f * (1.0 - 0.22 * facing).toFloat()
    val zoom = 11f * (0.18 * facing + 1.0).toFloat()
    val top = baseY - climb
    // The flat shadow oval is drawn first so the cone paints over it.
    scope.drawPath(ovalPath(Offset(p.x, baseY + 0.5f), 11f, 2.5f), Color.Black.withAlpha(0.18f))
    val torsoPath =
        Path().also {
            it.moveTo(p.x - 4f, baseY)
            it.lineTo(p.x - zoom, top)
            it.lineTo(p.x + zoom, top)
            it.lineTo(p.x + 4f, baseY)
            it.close()
        }
    val op = tones.popperTone
    scope.drawPath(torsoPath, op.face)
    // diagonal stripes and a side shade, kept inside the cone
    scope.clipPath(torsoPath) {
        for (i in 0 until 3) {
            // Stripes start 20%, 48% and 76% of the cone height below the top. Each slanted quad
            // is 32 wide, wider than the cone, and relies on the clip to trim it.
            val d = (i * 0.28f + 0.2f) * climb + top
            val stripe =
                Path().also {
                    it.moveTo(p.x - 16f, 5 + d)
                    it.lineTo(p.x + 16f, d - 3)
                    it.lineTo(p.x + 16f, d + 1.5f)
                    it.lineTo(p.x - 16f, d + 9.5f)
                    it.close()
                }
            scope.drawPath(stripe, tones.trimTone.face)
        }
        // The rectangle runs from 3 px right of centre past the right edge, darkening the cone's
        // right side.
        scope.drawRect(op.shade.withAlpha(0.45f), topLeft = Offset(p.x + 3, top), size = Size(zoom, climb))
    }
    // The mouth is a trim oval 1 wider than the cone, with a smaller lip oval inside it. The base
    // collar is drawn last, over the narrow bottom.
    scope.drawPath(ovalPath(Offset(p.x, top), zoom + 1, 3.5f), tones.trimTone.shade)
    scope.drawPath(ovalPath(Offset(p.x, top), zoom - 1.5f, 2f), op.lip.withAlpha(0.85f))
    scope.drawPath(
        roundRectPath(Rect(p.x - 5f, baseY - 2.5f, p.x + 5f, baseY + 2.0f), 1.5f),
        tones.baseTone.face
    )

    // smoke puffs rising from the mouth
    val pulse = lean / 0.5
    // Smoke shows only while pulse is strictly between 0 and 1, which means lean is in (0, 0.5).
    // drawSummitConfetti passes its t as lean, so puffs last the first half second. At pulse 0.5
    // the puffs are 0.4 opaque and sit 4 + 8·(0.6 + 0.4·noise) above the mouth.
    if (!(pulse <= 0.0) && !(pulse >= 1.0)) {
        for (i in 0 until 4) {
            val drift = (3 + 7 * pulse).toFloat() * (PipeLevel.hashNoise(i, 12) * 0.4f + 0.7f)
            // Sideways offsets are (i - 2)·4·pulse, giving -8, -4, 0 and 4 times pulse for i =
            // 0..3, so the puffs fan out as they rise.
            val ex = p.x + ((i - 2) * 4).toFloat() * pulse.toFloat()
            val ey = top - 4f - (16 * pulse).toFloat() * (PipeLevel.hashNoise(i, 14) * 0.4f + 0.6f)
            scope.drawPath(
                ovalPath(Offset(ex, ey), drift),
                tones.paperTone.face.withAlpha((0.8 * (1.0 - pulse)).toFloat())
            )
        }
    }
}

/** Footlights: a trim strip and a row of pulsing half-dome lamps with glows. */
private fun drawHill(scope: DrawScope, hit: Rect, cycle: Double, colors: SceneColors) {
    // The trim strip spans y 312..318 across the view, and the lamps are centred on its top edge.
    scope.drawRect(colors.trim.withAlpha(0.8f), topLeft = Offset(hit.left, 312f), size = Size(hit.right - hit.left, 6f))
    val spacing = 38f
    // Lamps sit at odd multiples of 19 (-19, 19, 57, …), snapped like the wall stripes. i counts
    // from the first lamp drawn, so each lamp's phase depends on hit.left.
    var x = floor(hit.left / spacing) * spacing + 19
    var i = 0
    while (x < hit.right) {
        // pulse stays in 0.5..1.0, and neighbouring lamps are 1 rad apart in phase.
        val pulse = (sin(1.6 * cycle + i) * 0.25 + 0.75).toFloat()
        val glow = ovalPath(Offset(x, 312f - 10), 22f, 16f)
        val brush = makeRadialGradient(
            listOf(colors.glow.withAlpha(0.4f * pulse), colors.glow.withAlpha(0f)),
            Offset(x, 312f - 4),
            0f,
            22f
        )
        scope.drawPath(glow, brush)
        val dome = Path()
        // arcTo from 180° sweeping 180° passes through 270°, tracing the upper half of the 14-wide
        // circle. After close(), the lamp is a half dome resting on y = 312.
        dome.arcTo(Rect(x - 7f, 312f - 7f, x + 7f, 7f + 312f), 180f, 180f, true)
        dome.close()
        scope.drawPath(dome, colors.glow.withAlpha(pulse * 0.3f + 0.7f))
        scope.drawRect(Color.Black.withAlpha(0.35f), topLeft = Offset(x - 9, 312f), size = Size(18f, 3f))
        x += spacing
        i++
    }
}

/** Two light beams sliding in from the top corners toward [center], plus a soft glow there. */
fun DrawScope.drawSummitBeams(
    cycle: Double,
    center: Offset
) {
    // Beams begin 0.1 before the 3.75 start the bursts and confetti use, and grow over 0.7.
    // Nothing is drawn while progress is zero or below.
    val beamProgress = PipeLevel.smoothStep((cycle - 3.75 + 0.1) / 0.7).toFloat()
    if (beamProgress <= 0f) return

    for (origin in listOf(Offset(-30f, -40f), Offset(420f, -40f))) {
        // Each beam's tip starts 120 px outward from center on its own side and slides in as
        // progress rises. At progress 0.5 the tips are 60 px off centre; at 1 both meet at center.
        val x0 = (1 - beamProgress) * (if (origin.x < 0f) -120f else 120f)
        val end = Offset(center.x + x0, center.y)
        // The wedge is 12 wide at its origin above the view and 104 wide at its tip, 6 px below
        // the target.
        val wedge =
            Path().also {
                it.moveTo(origin.x - 6f, origin.y)
                it.lineTo(origin.x + 6f, origin.y)
                it.lineTo(end.x + 52f, end.y + 6f)
                it.lineTo(end.x - 52f, end.y + 6f)
                it.close()
            }
        drawPath(
            wedge,
            Brush.linearGradient(
                listOf(SummitGlow.beam.withAlpha(0.05f), SummitGlow.beam.withAlpha(0.4f * beamProgress)),
                start = origin,
                end = end
            )
        )
    }

    // The flat corona is 120 by 18 around center and brightens with beamProgress up to 0.55 alpha.
    val corona = ovalPath(Offset(center.x, center.y + 1), 60f, 9f)
    drawPath(
        corona,
        makeRadialGradient(
            listOf(SummitGlow.beam.withAlpha(beamProgress * 0.55f), SummitGlow.beam.withAlpha(0f)),
            center,
            0f,
            60f
        )
    )
}

/** Expanding rings and sparkles around [point], then sparkles orbiting above [summit]. */
fun DrawScope.drawSummitBursts(cycle: Double, summit: Offset, point: Offset) {
    // The ring phase lasts 0.9 after the 3.75 start. ringR and ringAlpha sum to 1, so rings grow
    // while fading, and their stroke thins from 6 px to 1 px.
    val t = cycle - 3.75
    if (t > 0.0 && t < 0.9) {
        val t0 = t / 0.9
        val ringR = PipeLevel.smoothStep(t0).toFloat()
        val ringAlpha = 1f - PipeLevel.smoothStep(t0).toFloat()
        // Two concentric rings, the inner at 65% of the outer. Where ringR = 0.5, the outer radius
        // is 80 and the inner is 52.
        for ((index, r) in listOf(1f, 0.65f).withIndex()) {
            drawPath(
                ovalPath(point, (20 + 120 * ringR) * r),
                Color.White.withAlpha((if (index == 0) 0.9f else 0.6f) * ringAlpha),
                style = Stroke(width = 5 * ringAlpha + 1f)
            )
        }
        // The halo around summit uses the same 0.16 height ratio that projectPoint uses for depth.
        // Its x radius grows from 30 to 180.
        val radius = 150 * ringR + 30f
        drawPath(ovalPath(summit, radius, 0.16f * radius), SummitGlow.ray.withAlpha(ringAlpha), style = Stroke(width = 3f))

        // Ten sparkles sit at 36° steps offset by 0.3 rad. They move out from 30 px as ringR rises
        // and shrink from 9 to 2 as ringAlpha falls.
        for (i in 0 until 10) {
            val a = i * PI / 5 + 0.3
            val len = 30f + 70 * ringR * (PipeLevel.hashNoise(i, 2) * 0.3f + 0.7f)
            val x = point.x + cos(a).toFloat() * len
            val y = point.y + len * sin(a).toFloat()
            drawPath(sparklePath(Offset(x, y), 7 * ringAlpha + 2), SummitGlow.sparkle.withAlpha(ringAlpha))
        }
    }

    // Orbiting sparkles start 0.6 into the ring phase and keep running, so they overlap the rings
    // between 0.6 and 0.9.
    val orbit = t - 0.6
    if (orbit > 0.0) {
        for (i in 0 until 5) {
            val di = i.toDouble()
            // Five points lie on an ellipse 46 wide and 60 tall, centred 70 above summit. They are
            // spaced 1.3 rad apart and drift 0.4 rad per unit of time.
            val a = di * 1.3 + 0.4 * orbit
            val x = summit.x + 46f * cos(a).toFloat()
            val y = summit.y - 70 + 60f * sin(a).toFloat()
            // The dividend of % is never negative here, so the fraction stays in [0, 1). Size
            // therefore rises 0 to 6 and back every 1/0.9 time units. For i = 0 at orbit 0.5, the
            // fraction is 0.45 and the size about 5.9. A size of 0 is skipped.
            val size = 6f * sin((orbit * 0.9 + 0.21 * di) % 1.0 * PI).toFloat()
            if (size > 0f) {
                drawPath(sparklePath(Offset(x, y), size), SummitGlow.sparkle)
            }
        }
    }
}

/** Poppers with fired confetti, a burst around [center] and confetti falling over the scene. */
fun DrawScope.drawSummitConfetti(cycle: Double, center: Offset, tones: ToneSet) {
    // t is time since the shared 3.75 start. The poppers are drawn before any confetti, so pieces
    // fly over them.
    val t = cycle - 3.75
    val colors = tones.confettiColors
    val poppers = PipeLevel.popperPositions
    // recoil goes to drawHiker as facing, squashing the cone. t goes as lean, timing its smoke.
    val recoil = if (t > 0.0) PipeLevel.pulse(t, 0.0, 0.32) else 0.0
    for (p in poppers) {
        drawHiker(this, p, recoil, t, tones)
    }
    if (!(t <= 0.0)) {
        // streams shot up from both poppers
        for ((dir, origin) in listOf(1.0 to poppers[0], -1.0 to poppers[1])) {
            for (i in 0 until 24) {
                val di = i.toDouble()
                // Pieces launch 0.012 apart, and each lives while its age is in (0, 2.4).
                val age = t - 0.012 * di
                if (!(age <= 0.0) && !(age >= 2.4)) {
                    val a = (PipeLevel.hashNoise(i, if (dir > 0.0) 3 else 4) * 0.5 + 0.12) * dir + -PI / 2
                    val speed = 240 + 140 * PipeLevel.hashNoise(i, 6)
                    // travel = 1 - e^(-2.2·age), divided by 2.2, is the distance of a piece whose
                    // speed decays at rate 2.2. It levels off near speed/2.2, for example about
                    // 109 px at speed 240. Meanwhile 46·age² pulls the piece down and the sine
                    // term wobbles it sideways.
                    val travel = 1.0 - exp(-age * 2.2)
                    val x = origin.x + (cos(a) * speed * travel / 2.2).toFloat() + 10f * sin(5 * age + di).toFloat()
                    val y = origin.y + (sin(a) * speed * travel / 2.2 + 46 * age * age).toFloat()
                    // The color index is shifted by 2 for the first stream and 0 for the second.
                    // Alpha fades out over the last 0.6 of the 2.4 lifetime.
                    drawConfettiPiece(
                        this,
                        Offset(x, y),
                        i % 4,
                        di + 8 * age,
                        colors[((dir + 1.0).toInt() + i) % colors.size],
                        1.0 - PipeLevel.smoothStep((age - 1.8) / 0.6)
                    )
                }
            }
        }
        // burst spreading from the center
        for (i in 0 until 20) {
            val di = i.toDouble()
            // 2.399 rad is close to the golden angle, so consecutive pieces spread around the
            // circle without lining up.
            val a = 2.399 * di
            val age = t - 0.015 * di
            // Burst pieces launch 0.015 apart at constant speed plus a 100·age² fall. Each lives
            // 1.5 and fades over its last 0.5.
            if (!(age <= 0.0) && !(age >= 1.5)) {
                val speed = 80 + 60 * PipeLevel.hashNoise(i, 3)
                val x = center.x + (cos(a) * speed * age).toFloat()
                val y = center.y + (sin(a) * speed * age + 100 * age * age).toFloat()
                drawConfettiPiece(
                    this,
                    Offset(x, y),
                    i % 4,
                    9 * age + di,
                    colors[i % colors.size],
                    1 - PipeLevel.smoothStep((age - 1.0) / 0.5)
                )
            }
        }
        // looping fall over the whole scene
        for (i in 0 until 24) {
            // Each falling piece loops with its own period of 3.4 plus 1.6·noise. The 0.31·i term
            // staggers the pieces.
            val period = PipeLevel.hashNoise(i, 7) * 1.6 + 3.4
            val since = t - 1.2
            val di = i.toDouble()
            // Kotlin % keeps the dividend's sign, so phase is negative while 0.31·i + since is
            // negative. Those pieces pass the check below and sit at y = -90. Otherwise phase 0..1
            // maps to y from -90 to 296.
            val phase = (0.31 * di + since) % period / period
            if (t > 1.2 || phase < 0.0) {
                val x = PipeLevel.hashNoise(i, 11) * 358f + 16f + 16f * sin(t * 1.8 + di).toFloat()
                val y = -90 + max(phase, 0.0).toFloat() * 386f
                // Alpha fades in over the first 0.8 after t = 1.2 and fades out over the last 15%
                // of each period. drawConfettiPiece drops pieces whose alpha is zero or below.
                drawConfettiPiece(
                    this,
                    Offset(x, y),
                    i % 4,
                    3.5 * t + di,
                    colors[(i + 2) % colors.size],
                    PipeLevel.smoothStep(since / 0.8) * (1 - PipeLevel.smoothStep((phase - 0.85) / 0.15))
                )
            }
        }
    }
}

/** Draws the stage backdrop: wall, spotlights, frames, floor, curtains, garland and footlights. */
fun DrawScope.drawSummitStage(view: Rect, cycle: Double, isDark: Boolean) {
    // Layers go back to front: wall, spotlights, frames, floor, curtains, garland, then footlights
    // last so the lamps sit over the floor.
    val colors = SceneColors(isDark)
    drawGroundLine(this, view, colors)
    drawSpotlights(this, cycle, colors)
    drawFrames(this, colors)
    drawFloor(this, view, colors)
    drawCurtains(this, view, cycle, colors)
    drawGarland(this, cycle, colors)
    drawHill(this, view, cycle, colors)
}

/** Dust puffs where each dropped item leaves and lands. */
fun DrawScope.drawSummitDust(cycle: Double, tones: ToneSet) {
    // landingPoints needs one more entry than dropTimes, because each drop reads points[i] and
    // points[i + 1].
    val points = PipeLevel.landingPoints
    PipeLevel.dropTimes.forEachIndexed { i, time ->
        val start = 0.1 + time.toDouble()
        // Each drop gets two puffs. One comes 0.1 after its drop time, where positionAt places the
        // item then. The other comes 0.42 later, at the next landing point.
        val bursts = listOf(start to PipeLevel.positionAt(i, points[i], start), start + 0.42 to points[i + 1])
        for ((at, spot) in bursts) {
            // Each puff lasts 0.4 and is skipped outside the open range (0, 1) of progress.
            val progress = (cycle - at) / 0.4
            if (!(progress <= 0.0) && !(progress >= 1.0)) {
                for (j in 0 until 5) {
                    // Five specks alternate right (even j) and left (odd j). Each spreads from 6
                    // to 28 px times a per-speck noise factor, grows from radius 2.5 to 6.5 before
                    // noise, rises up to 6 px, and fades from 0.85 to 0.
                    val side = if (j % 2 == 0) 1f else -1f
                    val spread = (22 * PipeLevel.smoothStep(progress) + 6.0).toFloat() *
                        (PipeLevel.hashNoise(i * 5 + j, 8) * 0.4f + 0.6f)
                    val radius = (4 * progress + 2.5).toFloat() * (PipeLevel.hashNoise(j, 9) * 0.5f + 0.7f)
                    val x = spot.x + side * spread
                    val y = spot.y - 2 - (6.0 * progress).toFloat() * PipeLevel.hashNoise(j, 10)
                    drawPath(
                        ovalPath(Offset(x, y), radius),
                        tones.paperTone.face.withAlpha(((1 - progress) * 0.85).toFloat())
                    )
                }
            }
        }
    }
}

/** Shelves of books, each shelf tilted about its pivot; the last shelf also carries the bench. */
fun DrawScope.drawSummitShelves(cycle: Double, tones: ToneSet) {
    // Every shelf's floor shadow is drawn first and outside the rotation, so the shadows stay flat
    // at y 296 while the shelves tilt.
    for (shelf in PipeLevel.shelves) {
        drawPath(
            ovalPath(Offset(shelf.centerX, 296f), shelf.width / 2 + 6, 5f),
            Color.Black.withAlpha(0.14f)
        )
    }
    for (index in PipeLevel.shelves.indices) {
        val pose = PipeLevel.shelfPose(index, cycle)
        val pivot = PipeLevel.shelfPivot(index, pose)
        // A shelf and everything on it rotate together by pose.tilt degrees about the pivot from
        // shelfPivot.
        withTransform({ rotate(pose.tilt.toFloat(), pivot) }) {
            // The bench goes only on the last shelf and is drawn before its books, so they overlap
            // it. drawBench reads the height of shelves[2].
            if (index == PipeLevel.shelves.size - 1) {
                drawBench(this, Offset(pose.offsetX, pose.offsetY), tones)
            }
            for (book in PipeLevel.booksOnShelf(index, pose)) {
                // pose.offsetY is passed as the bookmark sway, so ribbons shift with the shelf's
                // vertical offset.
                drawBook(this, book, pose.offsetY, cycle, tones)
            }
        }
    }
}

/**
 * Rotating trophy filling the canvas. [shine] drives the sheen sweep, [turn] the rotation;
 * parts are drawn back to front depending on which way the cup faces.
 */
fun DrawScope.drawSummitTrophy(shine: Double, turn: Double) {
    val w = size.width
    val h = size.height
    // The -0.25 rad offset shows the cup slightly turned at turn = 0. facingFront holds while
    // cos(angle) > 0.
    val angle = turn + -0.25
    val facingFront = cos(angle) > 0.0
    drawPlinth(this, w, h, angle)
    // When the cup faces away, the ribbon is behind the stem and cup, so it is drawn first. When
    // it faces front, it is drawn last on top.
    if (!facingFront) {
        drawRibbon(this, w, h, angle)
    }
    drawStem(this, w, h)
    // Back handles are drawn before the cup body and front handles after the emblem, so the body
    // hides the far handle.
    drawHandles(this, w, h, angle, false)
    drawRockFace(this, w, h, shine)
    drawEmblem(this, w, h, angle)
    drawHandles(this, w, h, angle, true)
    if (facingFront) {
        drawRibbon(this, w, h, angle)
    }
}

/** Cup handles on both sides; only those on the requested side of the depth axis are drawn. */
private fun drawHandles(scope: DrawScope, w: Float, h: Float, angle: Double, front: Boolean) {
    // Each handle is a half circle of radius 0.13w, centred 0.335w from the axis at 0.25h.
    val reach = 0.335f * w
    val radius = 0.13f * w
    for (side in listOf(-1.0, 1.0)) {
        // depth is the sign of the depth term projectPoint gives the handle centre (x =
        // side·reach, z = 0), which is -x·sin(angle). At angle 0 both handles give 0 and are drawn
        // in the front pass, because 0 >= 0.
        val depth = -side * sin(angle)
        if (depth >= 0.0 == front) {
            val handle = Path()
            for (i in 0 until 17) {
                // There are 17 samples from -π/2 to π/2. i = 0 is the top (y = 0.25h - radius at
                // reach), i = 8 is the outermost point (reach + radius), and i = 16 is the bottom.
                val a = (i / 16.0 - 0.5) * PI
                val p = projectPoint(
                    side.toFloat() * (cos(a).toFloat() * radius + reach),
                    0.25f * h + sin(a).toFloat() * radius,
                    0f,
                    angle,
                    w
                )
                if (i == 0) handle.moveTo(p.x, p.y) else handle.lineTo(p.x, p.y)
            }
            val stroke = { width: Float -> handleStroke(width) }
            // Strokes go from wide to narrow: a shadow 1 px lower, a dark outline, the gold body,
            // then a thin highlight nudged up and left. Each shows as a rim around the next.
            scope.translate(0f, 1f) {
                scope.drawPath(handle, SummitPalette.goldShadow, style = stroke(4.4f))
            }
            scope.drawPath(handle, SummitPalette.goldDark, style = stroke(4.2f))
            scope.drawPath(handle, SummitPalette.gold, style = stroke(2.4f))
            scope.translate(-0.4f, -0.7f) {
                scope.drawPath(handle, SummitPalette.goldHighlight.withAlpha(0.9f), style = stroke(0.9f))
            }
        }
    }
}

/**
 * Round caps and joins smooth the 16-segment handle polyline at its joints and ends.
 */
private fun handleStroke(width: Float): Stroke =
    Stroke(width = width, cap = StrokeCap.Round, join = StrokeJoin.Round)

/** Box plinth under the trophy: shadow, the visible lit side faces, and the top face. */
private fun drawPlinth(scope: DrawScope, w: Float, h: Float, angle: Double) {
    val shadow = Path()
    // The shadow oval straddles the canvas bottom, from 92.5% to 101.5% of h.
    shadow.addOval(Rect(0.08f * w, 0.925f * h, 0.92f * w, 1.015f * h))
    scope.drawPath(shadow, Color.Black.withAlpha(0.22f))

    val halfW = 0.3f * w
    val halfD = 0.26f * w
    // lift offsets both face heights so that, at angle 0, the front edge (z = halfD) projects
    // exactly onto 0.835h and 0.97h.
    val lift = 0.16f * halfD
    val topY = 0.835f * h - lift
    val bottomY = 0.97f * h - lift
    // Face i runs from corner i to corner i + 1. Face 0 is the front (z = +halfD), 1 the right, 2
    // the back and 3 the left.
    val corners = listOf(Offset(-halfW, halfD), Offset(halfW, halfD), Offset(halfW, -halfD), Offset(-halfW, -halfD))
    // outward normal of the face starting at the corner with the same index
    val normals = listOf(Offset(0f, 1f), Offset(1f, 0f), Offset(0f, -1f), Offset(-1f, 0f))
    val cosA = cos(angle).toFloat()
    val sinA = sin(angle).toFloat()
    for (i in corners.indices) {
        // facing is the normal's rotated depth, the same z·c - x·s term projectPoint uses, so a
        // positive value means the face points toward the viewer. At angle 0 only face 0 gives 1;
        // the side faces give 0 and are skipped.
        val facing = normals[i].y * cosA - normals[i].x * sinA
        if (!(facing <= 0f)) {
            // side is the normal's rotated screen-x component. lit combines side and facing with
            // lightDirection, clamped to 0..1, and is used as the highlight alpha.
            val side = normals[i].x * cosA + normals[i].y * sinA
            val light = SummitPalette.lightDirection
            val lit = (light.x * side + light.y * facing).coerceIn(0f, 1f)
            val from = corners[i]
            val to = corners[(i + 1) % corners.size]
            val face = Path()
            val p0 = projectPoint(from.x, topY, from.y, angle, w)
            face.moveTo(p0.x, p0.y)
            val p1 = projectPoint(to.x, topY, to.y, angle, w)
            face.lineTo(p1.x, p1.y)
            val p2 = projectPoint(to.x, bottomY, to.y, angle, w)
            face.lineTo(p2.x, p2.y)
            val p3 = projectPoint(from.x, bottomY, from.y, angle, w)
            face.lineTo(p3.x, p3.y)
            face.close()
            scope.drawPath(face, SummitPalette.baseSide)
            scope.drawPath(face, SummitPalette.baseLight.withAlpha(lit))
            if (i == 0) {
                // Only the front face gets the plaque. It receives halfD as depth, facing for its
                // fade-in and lit for its darkening.
                drawPeakBase(scope, w, h, angle, halfD, facing, lit)
            }
        }
    }

    // The top face is drawn after the sides so its edges cover theirs.
    val top = Path()
    corners.forEachIndexed { i, corner ->
        val p = projectPoint(corner.x, topY, corner.y, angle, w)
        if (i == 0) top.moveTo(p.x, p.y) else top.lineTo(p.x, p.y)
    }
    top.close()
    scope.drawPath(top, makeLinearGradient(listOf(SummitPalette.baseTop, SummitPalette.baseLight), top.getBounds()))
    scope.drawPath(top, Color.White.withAlpha(0.2f), style = Stroke(width = 0.8f, join = StrokeJoin.Round))
}

/** Ribbon bow on the stem: two tails with folds and a knot squashed by the rotation. */
private fun drawRibbon(scope: DrawScope, w: Float, h: Float, angle: Double) {
    val depth = w * 0.07f
    // The whole ribbon sits at z = 0.07w. Subtracting 0.16·depth cancels projectPoint's depth
    // shift at angle 0, so the knot lands at 0.6h, on the stem (0.58h to 0.75h).
    val knotY = 0.6f * h - 0.16f * depth
    for (side in listOf(-1f, 1f)) {
        // Each tail is a quad from the knot to an outer corner (17% of w, 13% of h below), in to
        // 12%, then to the tip at 10%. side mirrors it.
        val tail = Path()
        val p0 = ribbonPoint(knotY, depth, angle, w, 0f, 0f)
        tail.moveTo(p0.x, p0.y)
        val sx = side * w
        val p1 = ribbonPoint(knotY, depth, angle, w, sx * 0.17f, h * 0.13f)
        tail.lineTo(p1.x, p1.y)
        val p2 = ribbonPoint(knotY, depth, angle, w, sx * 0.12f, h * 0.115f)
        tail.lineTo(p2.x, p2.y)
        val tipX = sx * 0.1f
        val tipY = h * 0.15f
        val p3 = ribbonPoint(knotY, depth, angle, w, tipX, tipY)
        tail.lineTo(p3.x, p3.y)
        tail.close()
        scope.drawPath(tail, SummitPalette.ribbon)

        // The fold triangle shares the knot and tip and is filled darker, to suggest a crease.
        val fold = Path()
        val q0 = ribbonPoint(knotY, depth, angle, w, 0f, 0f)
        fold.moveTo(q0.x, q0.y)
        val q1 = ribbonPoint(knotY, depth, angle, w, tipX, tipY)
        fold.lineTo(q1.x, q1.y)
        val q2 = ribbonPoint(knotY, depth, angle, w, sx * 0.06f, h * 0.1f)
        fold.lineTo(q2.x, q2.y)
        fold.close()
        scope.drawPath(fold, SummitPalette.ribbonShade)
    }

    val knot = ribbonPoint(knotY, depth, angle, w, 0f, 0f)
    // The knot oval is squashed horizontally by |cos(angle)|, never below 45%, so it keeps some
    // width when seen edge-on.
    scope.withTransform({
        translate(knot.x, knot.y)
        scale(max(abs(cos(angle)).toFloat(), 0.45f), 1f, Offset.Zero)
    }) {
        val bounds = Rect(-w * 0.06f, -h * 0.035f, w * 0.06f, h * 0.035f)
        val oval = Path()
        oval.addOval(bounds)
        scope.drawPath(oval, SummitPalette.ribbon)
        // The glint starts 20% across and 15% down the knot bounds and covers 35% by 30% of them.
        val gx = bounds.left + (bounds.right - bounds.left) * 0.2f
        val gy = bounds.top + (bounds.bottom - bounds.top) * 0.15f
        val glint = Path()
        glint.addOval(
            Rect(gx, gy, (bounds.right - bounds.left) * 0.35f + gx, (bounds.bottom - bounds.top) * 0.3f + gy)
        )
        scope.drawPath(glint, Color.White.withAlpha(0.45f))
    }
}

/**
 * dx and dy are measured from the knot, and every ribbon point shares the same depth.
 */
private fun ribbonPoint(baseY: Float, depth: Float, angle: Double, width: Float, dx: Float, dy: Float): Offset =
    projectPoint(dx, baseY + dy, depth, angle, width)

/**
 * If radiusY is omitted, the oval is a circle.
 */
private fun ovalPath(center: Offset, radiusX: Float, radiusY: Float = radiusX): Path {
    val path = Path()
    path.addOval(Rect(center.x - radiusX, center.y - radiusY, center.x + radiusX, center.y + radiusY))
    return path
}

/**
 * Projects a point of the trophy, rotated by [angle] around the vertical axis, onto the
 * canvas; depth is flattened to 16% on the vertical axis.
 */
private fun projectPoint(x: Float, y: Float, z: Float, angle: Double, width: Float): Offset {
    // A point (x, y, z) maps to (w/2 + x, y + 0.16z) at angle 0, and to (w/2 + z, y - 0.16x) at
    // π/2.
    val c = cos(angle).toFloat()
    val s = sin(angle).toFloat()
    return Offset(width / 2 + x * c + z * s, y + (z * c - x * s) * 0.16f)
}

/** Radial gradient whose colors start at [innerRadius] and end at [radius]. */
private fun makeRadialGradient(colors: List<Color>, center: Offset, innerRadius: Float, radius: Float): Brush {
    // inner is the fraction of the radius where the colors begin. Above 0, the first color is
    // repeated at stop 0 and the rest spread over inner..1; inner 0.5 with two colors gives stops
    // 0, 0.5 and 1. Every call here passes innerRadius 0 and two or three colors.
    val inner = (innerRadius / radius).coerceIn(0f, 1f)
    val stops: Array<Pair<Float, Color>>
    if (inner > 0f) {
        val head = arrayOf(0f to colors.first())
        stops = head + colors.mapIndexed { i, color -> ((1 - inner) * i / (colors.size - 1) + inner) to color }
    } else {
        stops = colors.mapIndexed { i, color -> (i.toFloat() / (colors.size - 1)) to color }.toTypedArray()
    }
    // The radius is floored at 0.01, so the brush never gets a zero radius.
    return Brush.radialGradient(*stops, center = center, radius = max(radius, 0.01f))
}

private fun roundRectPath(rect: Rect, radius: Float): Path {
    val path = Path()
    path.addRoundRect(RoundRect(rect, CornerRadius(radius, radius)))
    return path
}

/** Four-pointed star with curved sides. */
private fun sparklePath(center: Offset, radius: Float): Path {
    // pinch puts the curve controls near the centre on the diagonals, so the sides bow inward. For
    // radius 4.5, the controls are 1.08 from centre on each axis.
    val pinch = 0.24f * radius
    val path = Path()
    path.moveTo(center.x, center.y - radius)
    path.quadraticTo(center.x + pinch, center.y - pinch, center.x + radius, center.y)
    path.quadraticTo(center.x + pinch, center.y + pinch, center.x, center.y + radius)
    path.quadraticTo(center.x - pinch, center.y + pinch, center.x - radius, center.y)
    path.quadraticTo(center.x - pinch, center.y - pinch, center.x, center.y - radius)
    path.close()
    return path
}

/** Top-to-bottom gradient over [rect]. */
private fun makeLinearGradient(colors: List<Color>, rect: Rect): Brush =
    Brush.linearGradient(colors, start = Offset(rect.center.x, rect.top), end = Offset(rect.center.x, rect.bottom))

/** Outline of the cup bowl. */
private fun makePeakPath(w: Float, h: Float): Path {
    // The bowl's top edge runs from 15% to 85% of w at 7% of h. Two quadratics bulge out near 55%
    // and meet at the bottom point (0.5w, 0.6h). drawEmblem reuses this shape as a clip.
    val path = Path()
    val left = 0.15f * w
    val top = 0.07f * h
    path.moveTo(left, top)
    path.lineTo(0.85f * w, top)
    val bulge = 0.55f * h
    path.quadraticTo(0.87f * w, bulge, 0.5f * w, h * 0.6f)
    path.quadraticTo(w * 0.13f, bulge, left, top)
    path.close()
    return path
}

/** A book on a shelf with an optional fluttering bookmark ribbon. */
private fun drawBook(scope: DrawScope, book: ShelfBook, sway: Float, cycle: Double, tones: ToneSet) {
    // toneIndex and ribbonIndex index tones.bookTones and tones.ribbonColors. A null ribbonIndex
    // means no ribbon.
    val bounds = book.bounds
    val tone = tones.bookTones[book.toneIndex]
    val ribbon = book.ribbonIndex
    if (ribbon != null) {
        // The ribbon is drawn before the cover, which hides its root. Its tail swings ±2 px with
        // the book's phase, plus the shelf's sway.
        val flutter = sin(2 * cycle + book.phase).toFloat() * 2f + sway
        val tail = Path()
        tail.moveTo(bounds.right - 6f, bounds.bottom - 3f)
        tail.quadraticTo(bounds.right + 3f, bounds.bottom + 2f, bounds.right - 2f + flutter, bounds.bottom + 9f)
        tail.lineTo(bounds.right - 6f + flutter, bounds.bottom + 7)
        tail.quadraticTo(bounds.right - 3f, bounds.bottom + 2f, bounds.right - 9f, bounds.bottom - 3f)
        tail.close()
        scope.drawPath(tail, tones.ribbonColors[ribbon])
    }
    // The shade is full height and the face 2.5 shorter, leaving a shade strip along the bottom.
    scope.drawPath(roundRectPath(bounds, 3.5f), tone.shade)
    scope.drawPath(roundRectPath(Rect(bounds.left, bounds.top, bounds.right, bounds.bottom - 2.5f), 3.5f), tone.face)
    // The page block is 6 wide, from 9 to 3 px in from the right edge, running from 2.5 below the
    // top to 3.5 above the bottom. Lines mark 1/3 and 2/3 of its height.
    val pages = Rect(
        bounds.right - 9,
        bounds.top + 2.5f,
        bounds.right - 3f,
        bounds.top + 2.5f + (bounds.bottom - bounds.top) - 6
    )
    scope.drawPath(roundRectPath(pages, 1.5f), tones.paperTone.face)
    for (i in 1 until 3) {
        val y = pages.top + (pages.bottom - pages.top) * i / 3f
        scope.drawRect(
            tone.shade.withAlpha(0.5f),
            topLeft = Offset(pages.left + 1, y),
            size = Size(pages.right - pages.left - 2, 0.6f)
        )
    }
    // Two thin spine bands sit 7 and 12 px from the left edge.
    scope.drawRect(
        tone.shade.withAlpha(0.6f),
        topLeft = Offset(bounds.left + 7, bounds.top + 2f),
        size = Size(2.5f, bounds.bottom - bounds.top - 5f)
    )
    scope.drawRect(
        tones.trimTone.face.withAlpha(0.7f),
        topLeft = Offset(bounds.left + 12, bounds.top + 2f),
        size = Size(1.2f, bounds.bottom - bounds.top - 5f)
    )
}

/** Sagging wire of twinkling bulbs across the top of the stage. */
private fun drawGarland(scope: DrawScope, cycle: Double, colors: SceneColors) {
    // The wire spans x 10..380 at y 34 and sags by 72·t·(1-t), which is 18 px at t = 0.5. It is
    // drawn as 30 straight segments.
    val start = Offset(10f, 34f)
    val end = Offset(380f, 34f)
    val wire = Path()
    wire.moveTo(start.x, start.y)
    for (i in 1 until 31) {
        val p = garlandPoint(start, end, i / 30f)
        wire.lineTo(p.x, p.y)
    }
    scope.drawPath(wire, Color.Black.withAlpha(0.35f), style = Stroke(width = 1f))
    for (i in 0 until 13) {
        // Bulbs sit at the centres of 13 equal slots, (i + 0.5)/13, so none lands on an end. Each
        // hangs 6 below its 4×3 cap on the wire.
        val p = garlandPoint(start, end, (i + 0.5f) / 13)
        // twinkle stays in 0.55..1, with 0.9 rad of phase between neighbouring bulbs.
        val twinkle = (abs(sin(1.8 * cycle + i * 0.9)) * 0.45 + 0.55).toFloat()
        val bulb = Offset(p.x, p.y + 6f)
        scope.drawPath(
            ovalPath(bulb, 9f),
            makeRadialGradient(
                listOf(colors.glow.withAlpha(twinkle * 0.5f), colors.glow.withAlpha(0f)),
                bulb,
                0f,
                9f
            )
        )
        scope.drawPath(ovalPath(bulb, 3f, 4f), colors.glow.withAlpha(twinkle * 0.4f + 0.6f))
        scope.drawRect(Color.Black.withAlpha(0.4f), topLeft = Offset(p.x - 2, p.y), size = Size(4f, 3f))
    }
}

/** Point at [t] along a wire from [start] to [end] sagging by up to 18 px. */
private fun garlandPoint(start: Offset, end: Offset, t: Float): Offset {
    val x = start.x + (end.x - start.x) * t
    val y = start.y + 72 * t * (1 - t)
    return Offset(x, y)
}

/** Side curtains with folds, tiebacks and tassels, and the scalloped valance on top. */
private fun drawCurtains(scope: DrawScope, view: Rect, cycle: Double, colors: SceneColors) {
    // side -1 is the left curtain at edge -2 and side 1 the right at 392. wallX is the view edge
    // the drape fills back to.
    for (side in listOf(-1f, 1f)) {
        val edge = if (side < 0f) -2f else 392f
        val wallX = if (side < 0f) view.left else view.right
        val sway = sin(0.7 * cycle + side).toFloat() * 3f
        val drape = Path()
        drape.moveTo(wallX, view.top)
        drape.lineTo(-18 * side + edge, view.top)
        val hem = side * 6f
        val hemY = 4 + 296f
        // The inner edge starts 18 in from edge at the top and curves outward through a control 34
        // past edge. It ends at the hem 6 past edge, 4 below y 296, with the curve and hem swaying
        // ±3.
        drape.quadraticTo(34 * side + edge + sway, 150f, edge + hem + sway, hemY)
        drape.lineTo(wallX, hemY)
        drape.close()
        scope.drawPath(drape, colors.curtain)
        for (fold in 1 until 4) {
            // Three fold lines sit 10 px apart on the curtain's side and move with half the sway.
            val fx = fold * side * 10 + edge + 0.5f * sway
            val line = Path()
            line.moveTo(fx - 12 * side, view.top)
            line.quadraticTo(22 * side + fx, 150f, fx + hem, 296f)
            scope.drawPath(line, colors.curtainShade, style = Stroke(width = 3f))
        }

        // The tieback sits 16 beyond edge at y 172. Its cord leaves the wall at y 166 and dips
        // toward 182.
        val tieback = Offset(edge + side * 16, 172f)
        val cord = Path()
        cord.moveTo(wallX, 166f)
        cord.quadraticTo((wallX + tieback.x) / 2f, 182f, tieback.x, tieback.y)
        scope.drawPath(cord, colors.trim, style = Stroke(width = 3f))
        scope.drawPath(ovalPath(tieback, 6f, 5f), colors.trim)

        // The tassel swings ±2 with its own phase, and five thin strands are drawn over it.
        val swing = 2f * sin(cycle + side).toFloat()
        val tassel = Path()
        tassel.moveTo(tieback.x - 3f, tieback.y + 3f)
        tassel.lineTo(tieback.x - 6f, tieback.y + 20f + swing)
        tassel.lineTo(tieback.x + 6f, tieback.y + 20f + swing)
        tassel.lineTo(tieback.x + 3f, tieback.y + 3f)
        tassel.close()
        scope.drawPath(tassel, colors.trim)
        for (strand in -2 until 3) {
            scope.drawRect(
                colors.curtainShade.withAlpha(0.4f),
                topLeft = Offset(tieback.x + strand * 2.2f - 0.4f, tieback.y + 8),
                size = Size(0.8f, 11f)
            )
        }
    }

    val valance = Path()
    valance.moveTo(view.left, view.top)
    valance.lineTo(view.right, view.top)
    valance.lineTo(view.right, 4f)
    // Scallops are built right to left in 40 px steps, each dipping to y 26 between points at y 4.
    // The loop runs while x is right of view.left, so the last scallop can end left of it.
    var x = view.right
    while (x > view.left) {
        val mid = x - 20
        x -= 40f
        valance.quadraticTo(mid, 26f, x, 4f)
    }
    valance.close()
    // A shade copy 3 px lower goes first, so a dark edge shows under each scallop.
    scope.translate(0f, 3f) { scope.drawPath(valance, colors.curtainShade) }
    scope.drawPath(valance, colors.curtain)
    scope.drawRect(
        colors.trim,
        topLeft = Offset(view.left, min(view.top + 2, -6f)),
        size = Size(view.right - view.left, 4f)
    )
}

/** Small bench with two legs standing on the last shelf. */
private fun drawBench(scope: DrawScope, origin: Offset, tones: ToneSet) {
    // The seat is 44 wide, placed 300 right of the shelf offset. Its top is 9 above 296 minus the
    // height of shelves[2], plus the shelf's y offset.
    val height = 296f - PipeLevel.shelves[2].height
    val left = origin.x + 300f
    val top = height - 9
    val bench = Rect(left, origin.y + top, 44 + left, top + origin.y + 11)
    val tone = tones.baseTone
    // A shadow copy 2 px lower goes first, then the face, then a thin highlight along the top.
    scope.drawPath(roundRectPath(bench.translate(0f, 2f), 6f), tone.shade)
    scope.drawPath(roundRectPath(bench, 6f), tone.face)
    scope.drawPath(
        roundRectPath(Rect(bench.left + 6f, bench.top + 2f, bench.right - 6f, bench.top + 4.5f), 1.2f),
        Color.White.withAlpha(0.35f)
    )
    // The legs are triangles reaching 9 px below the seat's bottom edge near each end. A round cap
    // marks where each joins the seat.
    for (x in listOf(bench.left + 1f, bench.right - 1f)) {
        val leg = Path()
        leg.moveTo(x, bench.bottom - 2f)
        leg.lineTo(x - 2.5f, bench.bottom + 7f)
        leg.lineTo(2.5f + x, bench.bottom + 7f)
        leg.close()
        scope.drawPath(leg, tones.trimTone.shade)
        scope.drawPath(ovalPath(Offset(x, bench.bottom - 2f), 2f), tones.trimTone.face)
    }
}

/** Stage floor: gradient, perspective boards converging on a vanishing point, centre shadow. */
private fun drawFloor(scope: DrawScope, view: Rect, colors: SceneColors) {
    // The floor gradient spans 296 to 456, and rows below 456 keep the bottom color.
    val floorBrush = Brush.linearGradient(
        listOf(colors.floorTop, colors.floorBottom),
        start = Offset(0f, 296f),
        end = Offset(0f, 160 + 296f)
    )
    scope.drawRect(floorBrush, topLeft = Offset(view.left, 296f), size = Size(view.right - view.left, view.bottom - 296f))
    // The vanishing point is (195, 36). Boards start every 30 px along y 296, over 14 steps to
    // each side of x 195.
    val vanish = Offset(195f, 296f - 260)
    val boards = Path()
    for (i in -14 until 15) {
        val base = Offset(vanish.x + i * 30, 296f)
        // k extends the vanish-to-base vector to view.bottom. With view.bottom 456, k = 160/260 ≈
        // 0.615, so the board at x 225 ends at 225 + 30·0.615 ≈ 243.5.
        val k = (view.bottom - base.y) / (base.y - vanish.y)
        boards.moveTo(base.x, base.y)
        boards.lineTo(base.x + (base.x - vanish.x) * k, view.bottom)
    }
    scope.drawPath(boards, colors.floorBottom.withAlpha(0.7f), style = Stroke(width = 1f))
    scope.drawPath(ovalPath(Offset(210f, 296f + 5), 150f, 11f), colors.curtain.withAlpha(0.35f))
}

/** Two wall frames: one with a star, one with a medal. */
private fun drawFrames(scope: DrawScope, colors: SceneColors) {
    // Each frame is a trim rect 4 px larger than a filled inner rect. Index 0 gets the star and
    // index 1 the medal.
    listOf(Rect(36f, 92f, 80f, 146f), Rect(168f, 70f, 208f, 118f)).forEachIndexed { index, frame ->
        scope.drawPath(roundRectPath(frame.inflate(4f), 5f), colors.trim)
        scope.drawPath(roundRectPath(frame, 3f), colors.frameFill)
        val c = frame.center
        if (index == 0) {
            val star = Path()
            for (i in 0 until 10) {
                // Ten vertices alternate radius 13 and 6 every 36°, starting straight up at -π/2,
                // which makes a five-pointed star.
                val r = if (i % 2 == 0) 13f else 6f
                val a = i * PI / 5 - PI / 2
                val p = Offset(c.x + cos(a).toFloat() * r, c.y + r * sin(a).toFloat())
                if (i == 0) star.moveTo(p.x, p.y) else star.lineTo(p.x, p.y)
            }
            star.close()
            scope.drawPath(star, colors.trim)
        } else {
            // The medal is a disc 2 above centre, two ribbon tails drawn after it, then a small
            // trim disc on top.
            scope.drawPath(ovalPath(Offset(c.x, c.y - 2f), 12f), colors.curtain.withAlpha(0.85f))
            for (side in listOf(-1f, 1f)) {
                val tail = Path()
                tail.moveTo(c.x + 4 * side, c.y + 6)
                tail.lineTo(c.x + 10 * side, c.y + 22)
                tail.lineTo(c.x + side * 2f, c.y + 18)
                tail.close()
                scope.drawPath(tail, colors.curtainShade)
            }
            scope.drawPath(ovalPath(Offset(c.x, c.y - 2f), 6f), colors.trim)
        }
    }
}

/** One confetti piece; [shape] 0..3 picks a strip, dot, sparkle or curl. */
private fun drawConfettiPiece(scope: DrawScope, at: Offset, shape: Int, spin: Double, color: Color, alpha: Double) {
    // Pieces at zero or negative alpha return before any transform.
    if (alpha <= 0.0) return
    val tint = color.withAlpha(alpha.toFloat())
    // Translating first makes the rotation and scale act about the piece's own centre. spin is
    // converted from radians to degrees for rotate. Scaling x by cos(1.7·spin) narrows the piece
    // and mirrors it when negative, so it appears to flip.
    scope.withTransform({
        translate(at.x, at.y)
        rotate(Math.toDegrees(spin).toFloat(), Offset.Zero)
        scale(cos(1.7 * spin).toFloat(), 1f, Offset.Zero)
    }) {
        when (shape) {
            0 -> scope.drawPath(roundRectPath(Rect(-4f, -2.5f, 4f, 2.5f), 1.5f), tint)
            1 -> scope.drawPath(ovalPath(Offset.Zero, 3f), tint)
            2 -> scope.drawPath(sparklePath(Offset.Zero, 4.5f), tint)
            else -> {
                val curl = Path()
                curl.moveTo(-6f, 0f)
                curl.cubicTo(-2f, -6f, 2f, 6f, 6f, 0f)
                scope.drawPath(curl, tint, style = Stroke(width = 2.4f, cap = StrokeCap.Round))
            }
        }
    }
}

/** Spotlight glow at the top right and two light cones down to the floor. */
private fun drawSpotlights(scope: DrawScope, cycle: Double, colors: SceneColors) {
    val source = Offset(300f, 110f)
    // The glow radius breathes by ±3% around 120, between 116.4 and 123.6.
    val radius = 120 * (1 + sin(1.4 * cycle).toFloat() * 0.03f)
    scope.drawPath(
        ovalPath(source, radius),
        makeRadialGradient(
            listOf(colors.glow.withAlpha(if (colors.isDark) 0.4f else 0.55f), colors.glow.withAlpha(0f)),
            source,
            0f,
            radius
        )
    )
    // Each cone is 16 wide at y -40, above the view, and 140 wide at the floor line. It flickers
    // between 0.7 and 1.0, with a 2 rad phase gap between the two cones.
    listOf(70f, 300f).forEachIndexed { i, x ->
        val cone = Path()
        cone.moveTo(x - 8f, -40f)
        cone.lineTo(8f + x, -40f)
        cone.lineTo(x + 70f, 296f)
        cone.lineTo(x - 70f, 296f)
        cone.close()
        val flicker = (sin(0.9 * cycle + i * 2) * 0.15 + 0.85).toFloat()
        scope.drawPath(
            cone,
            Brush.linearGradient(
                listOf(colors.glow.withAlpha(flicker * 0.32f), colors.glow.withAlpha(0.04f)),
                start = Offset(x, -40f),
                end = Offset(x, 296f)
            )
        )
    }
}

/** Star medallion on the front of the cup; skipped while the cup faces away. */
private fun drawEmblem(scope: DrawScope, w: Float, h: Float, angle: Double) {
    // The same cos(angle) > 0 test decides facingFront in drawSummitTrophy.
    val facing = cos(angle).toFloat()
    if (facing <= 0f) return
    val depth = w * 0.33f
    // A depth of 0.33w puts the medallion on the cup front. Subtracting 0.16·depth keeps it at
    // 0.31h at angle 0, as in drawRibbon.
    val center = projectPoint(0f, 0.31f * h - 0.16f * depth, depth, angle, w)
    val discRadius = w * 0.13f
    val innerRadius = 0.1f * w
    // fade reaches 1 at facing 0.3; facing 0.15 gives alpha 0.5.
    val fade = min(facing / 0.3f, 1f)
    val cup = makePeakPath(w, h)
    // The medallion is clipped to the cup and scaled horizontally by facing, so it foreshortens
    // into an ellipse as the cup turns.
    scope.clipPath(cup) {
        scope.withTransform({
            translate(center.x, center.y)
            scale(facing, 1f, Offset.Zero)
        }) {
            val disc = ovalPath(Offset.Zero, discRadius)
            scope.translate(0f, 1f) {
                scope.drawPath(disc, SummitPalette.goldShadow, alpha = fade)
            }
            scope.drawPath(disc, SummitPalette.goldDark, alpha = fade)
            val inner = ovalPath(Offset.Zero, innerRadius)
            // The gradient centre is offset up and left by 0.35 and 0.4 of the inner radius, so
            // the disc looks lit from there.
            scope.drawPath(
                inner,
                makeRadialGradient(
                    listOf(SummitPalette.goldLight, SummitPalette.gold, SummitPalette.goldMuted),
                    Offset(0.35f * -innerRadius, -innerRadius * 0.4f),
                    0f,
                    1.3f * innerRadius
                ),
                alpha = fade
            )
            val star = Path()
            for (i in 0 until 10) {
                // The star alternates vertices at 0.075w and 0.034w, starting from the top. A
                // shadow copy nudged (0.5, 0.9) is drawn before the gradient fill.
                val r = if (i % 2 == 0) w * 0.075f else 0.034f * w
                val a = i * PI / 5 - PI / 2
                val p = Offset(cos(a).toFloat() * r, r * sin(a).toFloat())
                if (i == 0) star.moveTo(p.x, p.y) else star.lineTo(p.x, p.y)
            }
            star.close()
            scope.translate(0.5f, 0.9f) {
                scope.drawPath(star, SummitPalette.goldShadow.withAlpha(0.8f), alpha = fade)
            }
            scope.drawPath(
                star,
                Brush.linearGradient(
                    listOf(SummitPalette.goldHighlight, SummitPalette.goldLight),
                    start = Offset(0f, -w * 0.075f),
                    end = Offset(0f, w * 0.075f)
                ),
                alpha = fade
            )
            // The last overlay darkens the disc by up to 0.4 as sin(angle) grows. A negative sin
            // adds nothing.
            scope.drawPath(
                disc,
                SummitPalette.goldShadow.withAlpha(max(sin(angle).toFloat(), 0f) * 0.4f),
                alpha = fade
            )
        }
    }
}

/** Trophy foot, stem and knob. */
private fun drawStem(scope: DrawScope, w: Float, h: Float) {
    // The foot spans 27%..73% of w and 75.2%..81.4% of h. Its rim oval straddles foot.top by ±2.4%
    // of h.
    val foot = Rect(0.27f * w, 0.752f * h, 0.73f * w, 0.814f * h)
    scope.drawPath(roundRectPath(foot, 2f), makeSummitGradient(foot))
    val lip = 0.024f * h
    val footTop = Rect(foot.left, foot.top - lip, foot.right, foot.top + lip)
    val footRim = Path()
    footRim.addOval(footTop)
    scope.drawPath(footRim, makeLinearGradient(listOf(SummitPalette.goldHighlight, SummitPalette.gold), footTop))
    // The stem runs from 0.58h to 0.75h, so it overlaps the upper half of the foot rim. It reaches
    // up under the cup, which is drawn later over its top.
    val stem = Rect(0.44f * w, 0.58f * h, 0.56f * w, 0.75f * h)
    scope.drawRect(makeSummitGradient(stem), stem.topLeft, stem.size)
    // The knob shadow is 1 px lower. The knob's radial gradient is centred 35% across and 30%
    // down, with a radius of 70% of the knob's width.
    val knob = Rect(0.385f * w, 0.63f * h, 0.615f * w, 0.705f * h)
    val knobShadow = Path()
    knobShadow.addOval(knob.translate(0f, 1f))
    scope.drawPath(knobShadow, SummitPalette.goldShadow)
    val knobPath = Path()
    knobPath.addOval(knob)
    val glowX = knob.left + (knob.right - knob.left) * 0.35f
    val glowY = knob.top + (knob.bottom - knob.top) * 0.3f
    scope.drawPath(
        knobPath,
        makeRadialGradient(
            listOf(SummitPalette.goldHighlight, SummitPalette.gold, SummitPalette.goldDark),
            Offset(glowX, glowY),
            0f,
            (knob.right - knob.left) * 0.7f
        )
    )
}

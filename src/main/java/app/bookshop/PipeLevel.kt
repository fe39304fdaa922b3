/*
 * Scripts a timed level in which a bird hops from a ground roost onto the tops of three pipes, one
 * flap per entry in eventTimes, while each pipe sags, leans and tips on landing and take-off. The
 * ground lies at y = HEIGHT and y grows downward, so pipe tops sit at HEIGHT minus their height.
 * motionAt turns a time into one pipe's TipMotion, advancePoint and propagatePoint move points
 * along with that motion, and positionAt, heightAt, pipeSegments and buildFrame build on them.
 * eventAt, animatePose, cameraFocusAt and scaleAt add timed events, pose changes, camera targets
 * and scale on the same clock. Nothing is kept between calls, and animatePose is the only function
 * that changes its argument.
 */
package app.bookshop

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

internal object PipeLevel {

    const val SLOT_COUNT = 8

    // ── Scene constants ─────────────────────────────────────────────────────

    private const val HEIGHT = 296f
    private const val BIRD_Y = 65f
    private const val BIRD_X = 50f
    /**
     * Flap length in seconds. Each flap starts WIND_UP_TIME after its event time, so the first
     * flap runs from 0.65 to 1.07.
     */
    private const val FLAP_TIME = 0.42
    private const val WIND_UP_TIME = 0.1

    // Pipes: center x, width and segment heights from the ground up
    val pipes: List<PipeLayout> = listOf(
        PipeLayout(124f, 74f, listOf(15f, 13f, 14f)),
        PipeLayout(208f, 80f, listOf(14f, 16f, 13f, 15f, 12f)),
        PipeLayout(292f, 96f, listOf(15f, 13f, 16f, 14f, 12f, 15f, 13f)),
    )

    private val BIRD_ROOST = Offset(BIRD_X, HEIGHT)

    /**
     * Start of each flap's wind-up. Entry i sends the bird from path point i to point i + 1 and
     * also fixes the landing time of pipe i.
     */
    val eventTimes = listOf(0.55, 1.30, 2.05)

    val birdSize: Size = Size(BIRD_X, BIRD_Y)

    // Two markers at y = 274 and a landing point 50 above the last pipe's top.
    val anchorPoints: List<Offset> = listOf(Offset(26f, 274f), Offset(364f, 274f))

    val landingPoint: Offset = Offset(274f, HEIGHT - pipes[2].height - 50)

    // ── Event scripts ───────────────────────────────────────────────────────

    fun eventAt(t: Double, baseElapsed: Double): LevelEvent {
        // The press windows are each 0.713 s long (0.55–1.263, 1.30–2.013, 2.05–2.763) and do not
        // overlap. The reported time is absolute: baseElapsed plus the event time.
        eventTimes
            .lastOrNull { t >= it && t < it + 0.713 }
            ?.let { return LevelEvent.LevelPress(baseElapsed + it) }
        // These checks come after the press windows, so a press wins. At t = 2.72 the 2.05 window
        // is still open, so the result is LevelPress rather than Surprised.
        if (t >= 3.75) return LevelEvent.Express(Emotion.Happy, baseElapsed + 3.75)
        if (t >= 2.70) return LevelEvent.Express(Emotion.Surprised, baseElapsed + 2.70)
        return LevelEvent.None
    }

    fun animatePose(pose: Pose, t: Double): Pose {
        val tPress = pulseAt(t)
        val tRound = smoothStep((t - 3.3) / 0.45)
        val tOof = smoothStep((t - 3.05) / 0.25)
        // From 3.75 on, the left eye is closed and the incoming tilt is dropped before the flap
        // tilt and the wobble are added.
        if (t >= 3.75) {
            pose.eyeOpenL = 0.0
            pose.tiltDeg = 0.0
        }
        // Incoming head x is scaled to 40% and pushed back by up to 0.3 during the bump from 3.05
        // to about 3.35.
        pose.headX = pose.headX * 0.4 - bumpBetween(t, 3.05, 3.3499999999999996) * 0.3
        pose.mouthForm = pose.mouthForm * 0.6
        pose.tiltDeg = pose.tiltDeg + (7 * tPress + wobbleAt(t))
        pose.leftWingFlick = pose.leftWingFlick + tPress * 0.25 * sin(t * 2 * PI * 5)
        pose.leftWingLift = max(pose.leftWingLift, max(tRound, tOof * 0.35))
        pose.leftWingFlick = max(pose.leftWingFlick, max(tRound, tOof * 0.35))
        pose.eyebrowForm = 1.0
        return pose
    }

    // Segments of the pipe in `slot`, stacked from the ground up and moved by the pipe's motion.
    fun pipeSegments(slot: Int, motion: TipMotion): List<PipeSegment> {
        val layout = pipes[slot]
        val segments = ArrayList<PipeSegment>(layout.segments.size)
        var level = HEIGHT
        layout.segments.forEachIndexed { index, segmentHeight ->
            val seed = slot * 11 + index
            val width = layout.width - 8 * hashNoise(seed, 5)
            val fromTop = layout.segments.size - 1 - index
            // Only the top segment takes the full hop and the one below it takes 35%. With a
            // single segment, index 0 is also the top.
            val hop = when (fromTop) {
                0 -> motion.hopY
                1 -> 0.35f * motion.hopY
                else -> 0f
            }
            // below and above are the segment's bottom and top measured up from the ground. For
            // slot 0, index 0: below = 0 and above = 15.
            val below = HEIGHT - level
            val above = below + segmentHeight
            val share = above / layout.height
            // The bottom is computed before level is lowered and the top after, so both edges sink
            // by drop times their share of the layout height. The ground edge (below = 0) never
            // moves.
            val movedBottom = level + motion.drop * below / layout.height
            level -= segmentHeight
            val movedTop = motion.drop * above / layout.height + level
            // The lean grows with the square of the height share, so upper segments slide sideways
            // much more than lower ones.
            val left = layout.x - width / 2 + 6 * (hashNoise(seed, 9) - 0.5f) + hop + motion.leanX * share * share
            // About 38% of seeds get a tint from 0 to 2. The rest get null.
            val tint = if (hashNoise(seed, 13) > 0.62f) seed % 3 else null
            segments.add(PipeSegment(Rect(left, movedTop, width + left, movedBottom), seed % 5, tint, level))
        }
        return segments
    }

    /**
     * Returns null from 3.75 on.
     */
    fun cameraFocusAt(t: Double): NormalizedPoint? {
        return when {
            t < 2.7 -> NormalizedPoint(0.85, -0.1)
            t < 3.3 -> NormalizedPoint(0.9, 0.35)
            t < 3.75 -> NormalizedPoint(0.15, -0.75)
            else -> null
        }
    }

    // 0 at rest, 1 at the middle of each flap.
    fun pulseAt(t: Double): Double {
        for (start in eventTimes) {
            // p runs from 0 to 1 across a flap and excludes both ends. The first flap that
            // contains t wins.
            val p = (t - start - WIND_UP_TIME) / FLAP_TIME
            if (p > 0.0 && p < 1.0) return sin(p * PI)
        }
        return 0.0
    }

    /**
     * Before the midpoint of flap i this returns the y of path point i, and after it point i + 1,
     * each carried by the pipe beneath. Times before the first flap also fall under p < 0.5 and
     * give the roost's y.
     */
    fun heightAt(t: Double): Float {
        val anchors = buildPathPoints()
        eventTimes.forEachIndexed { i, start ->
            val local = t - start - WIND_UP_TIME
            val p = local / FLAP_TIME
            when {
                p < 0.5 -> {
                    val headRaw = propagatePoint(i, anchors[i], t)
                    return headRaw.y
                }
                p < 1.0 -> {
                    val headRaw = propagatePoint(i + 1, anchors[i + 1], t)
                    return headRaw.y
                }
            }
        }
        return propagatePoint(anchors.size - 1, anchors.last(), t).y
    }

    // Bird position: resting on an anchor, or flying an arc to the next one.
    fun positionAt(t: Double): Offset {
        val anchors = buildPathPoints()
        eventTimes.forEachIndexed { i, start ->
            val local = t - start - WIND_UP_TIME
            val p = local / FLAP_TIME
            when {
                // Before flap i starts, the bird rests on point i, which moves with the pipe under
                // it.
                p < 0.0 -> return propagatePoint(i, anchors[i], t)
                p < 1.0 -> { // in flight between anchors
                    // The take-off point is frozen at the flap's start time, and the landing point
                    // is used unmoved.
                    val o0 = propagatePoint(i, anchors[i], start + WIND_UP_TIME)
                    val o1 = anchors[i + 1]
                    // The easing is half linear and half smoothStep. At p = 0.5, eased = 0.5 and
                    // lift = 22, so midflight is 22 above the straight line.
                    val eased = 0.5 * p + 0.5 * smoothStep(p)
                    val lift = 22f * sin(PI * p).toFloat()   // flap arc, peak at midflight
                    val x = o0.x + (o1.x - o0.x) * eased.toFloat()
                    val y = o0.y + (o1.y - o0.y) * p.toFloat() - lift
                    return Offset(x, y)
                }
            }
        }
        return propagatePoint(anchors.size - 1, anchors.last(), t)
    }

    /**
     * The scale peaks at 1.07 at t = 4.475 and is 1 outside the range 3.6–5.35.
     */
    fun scaleAt(t: Double): Float = (1.0 + bumpBetween(t, 3.6, 5.35) * 0.07).toFloat()

    // Moves a point along with pipe `drop`: shifted by its sway and drop, then rotated about its pivot.
    fun advancePoint(p: Offset, drop: Int, t: Double): Offset {
        val m = motionAt(drop, t)
        val pivot = pipeHead(drop, m)
        val a = m.angleDeg * PI / 180
        var x = p.x + m.hopY + m.leanX - pivot.x     // arm about the pivot
        // Drop is scaled by the point's height above the ground over the pipe height. A point at
        // the pipe top sinks the full drop, and a ground point does not sink.
        var y = p.y + m.drop * (HEIGHT - p.y) / pipes[drop].height - pivot.y
        // rotation about the pivot
        val xr = (pivot.x + x * cos(a) - y * sin(a)).toFloat()
        val yr = (pivot.y + x * sin(a) + y * cos(a)).toFloat()
        return Offset(xr, yr)
    }

    /**
     * Index 0 is the roost, which is on the ground and never moves. Point i is moved by pipe i −
     * 1.
     */
    fun propagatePoint(drop: Int, p: Offset, t: Double): Offset =
        if (drop == 0) p else advancePoint(p, drop - 1, t)

    fun buildFrame(t: Double, t0: Offset): BirdPlacement {
        // Seat point near the right of pipe 2's top, carried with that pipe's motion.
        val roost = advancePoint(Offset(322f, HEIGHT - pipes[2].height - 9 + 2f), 2, t)

        // Time since the last landing: 2.05 + 0.1 + 0.42 = 2.57.
        val eventT = t - (eventTimes[2] + WIND_UP_TIME + FLAP_TIME)
        val rootX = roost.x
        // Lifted half the bird height (32.5) above the seat, plus a hop of up to 4 between 0.02
        // and 0.24 s after landing.
        val rootY = roost.y - birdSize.height / 2 - bumpBetween(eventT, 0.02, 0.24).toFloat() * 4
        val root = Offset(rootX, rootY)
        // Between 3.3 and 3.75 the bird moves from the seat to a target 137 above t0, arcing up to
        // 30 at the midpoint.
        val reachT = smoothStep((t - 3.3) / 0.45)
        val landX = t0.x + 2f + sin(wobbleAt(t) * PI / 180).toFloat() * 127f
        val landY = t0.y - 137f
        val target = Offset(landX, landY)
        val liftArc = 30f * sin(reachT * PI).toFloat()
        val droop = if (t < 3.3) sin(3 * t).toFloat() * 1.5f * smoothStep((t - 2.7) / 0.3).toFloat() else 0f
        val pos = Offset(
            root.x + (target.x - root.x) * reachT.toFloat(),
            root.y + (target.y - root.y) * reachT.toFloat() - liftArc - droop,
        )

        // One full turn (2π) eased in over 3.3–4.0.
        val tilt = smoothStep((t - 3.3) / 0.7) * 6.283185307179586
        // Follows pipe 2's angle plus a landing wave, fading out as the reach completes.
        val bob = (1.0 - reachT) * (motionAt(2, t).angleDeg + 7 * dampedWave(eventT, 6.0, 8.0))
        val centering = if (t > 4.9) wobbleAt(t) else -6 * bumpBetween(t, 3.75, 4.15)
        return BirdPlacement(pos, tilt, bob + centering)
    }

    // Resting points: the bird's start, then one on top of each pipe.
    fun buildPathPoints(): List<Offset> {
        val start = BIRD_ROOST
        // Four points for three flaps: flap i flies from point i to point i + 1.
        return listOf(start) + pipes.mapIndexed { index, it ->
            val x = if (index == 2) 274f else it.x - 4f
            Offset(x, HEIGHT - it.height)
        }
    }

    fun motionAt(drop: Int, t: Double): TipMotion {
        val m = TipMotion()
        // drop must index eventTimes, so 0–2. Landing for pipe 0 is at 1.07.
        val landing = eventTimes[drop] + WIND_UP_TIME + FLAP_TIME
        val landT = t - landing
        // Impact: a down-shove plus a struck-pendulum angle, both damped.
        m.drop += dampedWave(landT, freq = 3.0, damp = 8.0).toFloat() * 2.5f
        m.angleDeg += dampedWave(landT, freq = 2.0, damp = 4.5) * 4
        m.hopY += 4f * easeOutCubic(landT / 0.25).toFloat()
        // Sideways lean, just behind the impact.
        m.leanX += dampedWave(landT - 0.03, freq = 5.0, damp = 7.0).toFloat() * 2.5f

        val next = drop + 1
        // Only the last pipe has no later take-off, so it gets the late bump (3.05–3.95) and the
        // wobble after 4.9 instead.
        if (next >= eventTimes.size) {
            // Last pipe: extra drop and wobble later in the level.
            m.drop += bumpBetween(t, 3.05, 3.95).toFloat() * 1.4f
            m.angleDeg += wobbleAt(t) * 0.15
            return m
        }

        val nextStart = eventTimes[next]
        val tU = t - nextStart - WIND_UP_TIME
        // During the next flap's 0.1 s wind-up, the pipe sinks smoothly by up to 2 as the bird
        // crouches. Once the bird leaves, that sink oscillates and decays.
        when {
            tU > 0 -> {
                m.drop += 2f * (exp(-8 * tU) * cos(6 * PI * tU)).toFloat()
            }

            t > nextStart -> m.drop += 2f * smoothStep((t - nextStart) / WIND_UP_TIME).toFloat()
        }
        // dampedWave and easeOutCubic give 0 for tU ≤ 0, so these take-off recoils start only when
        // the bird leaves.
        m.angleDeg -= dampedWave(tU, freq = 2.0, damp = 4.5) * 2.5
        m.hopY -= easeOutCubic(tU / 0.2).toFloat() * 2.5f
        m.leanX -= dampedWave(tU, freq = 5.0, damp = 7.0).toFloat() * 1.8f
        return m
    }

    // Pivot on the ground at the pipe's edge on the side it leans toward.
    fun pipeHead(drop: Int, m: TipMotion): Offset {
        // An angle of 0 pivots on the right edge.
        val pivot = Offset(pipes[drop].x + (if (m.angleDeg < 0.0) -0.5f else 0.5f) * pipes[drop].width, HEIGHT)
        return pivot
    }

    fun hashNoise(a: Int, b: Int): Float {
        // Takes the fractional part of a large sine as repeatable pseudo-random noise in [0, 1).
        val x = sin((a * 127 + b * 311) * 12.9898) * 43758.5453
        return (x - floor(x)).toFloat()
    }

    fun smoothStep(p: Double): Double = min(max(p, 0.0), 1.0).let { it * it * (3 - 2 * it) }
    fun easeOutCubic(p: Double): Double = 1 - (1 - min(max(p, 0.0), 1.0)).pow(3)
    fun wobbleAt(t: Double): Double = if (t <= 4.9) 0.0 else 4 * sin((t - 4.9) * 2 * PI / 1.6)
    fun dampedWave(t: Double, freq: Double, damp: Double): Double {
        if (t <= 0) return 0.0
        val omega = 2 * PI * freq
        val phi = atan(omega / damp)
        // phi / omega is the time of the wave's first peak (where tan(ωt) = ω/damp). Dividing by
        // the value there makes the first peak equal 1.
        val norm = sin(omega * (phi / omega)) * exp(-damp * (phi / omega))
        return sin(omega * t) * exp(-damp * t) / norm
    }

    /**
     * A half-sine from 0 up to 1 at the midpoint of (start, end), and 0 outside it.
     */
    fun bumpBetween(t: Double, start: Double, end: Double): Double =
        if (t <= start || t >= end) 0.0 else sin(PI * (t - start) / (end - start))
}

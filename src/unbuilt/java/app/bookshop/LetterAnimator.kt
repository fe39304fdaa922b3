/*
 * Computes a time-driven letter animation: up to three staggered letter frames, an emphasis signal
 * from the same timeline, and a pose shaped by both. buildLetters and peakTimes repeat the same
 * timing constants and must change together, and computeEmphasis reads peakTimes. Positions are
 * two floats packed into one Long.
 */
package app.bookshop

import geometry.Color2
import geometry.PointCodec
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin

object LetterAnimator {
    val originPose: Long = Color2.fromBits(pack(-14f, -14f))
    val liftPose: Long = Color2.fromBits(pack(-29f, -74f))
    val peakPose: Long = Color2.fromBits(pack(318f, 58f))

    val neutralPose: Long = PointCodec.fromBits(pack(62f, 42f))

    /**
     * Evaluated once when the object initializes; every letter starts from it, and animatePose
     * measures reach against its y.
     */
    private val basePose: Long = run {
        val w = (MascotSize.size().x() - 35f) * 1.05f + 282f
        val h = MascotSize.size().y() * 1.05f + 176.1f
        Color2.fromBits(pack(w, h))
    }

    class LetterFrame(
        private val slot: Int,
        val position: Long,
        val dx: Double,
        val dy: Double,
        val scale: Float,
        val alpha: Double,
        val progress: Double,
        val group: Int
    ) {
        /**
         * Rises from 0 to 90 over the first half, then restarts at -90 and climbs back to 0, so
         * progress 0.75 gives -45.
         */
        val angle: Double get() = if (progress < 0.5) 180.0 * progress else 180.0 * progress - 180.0
        val isSecondHalf: Boolean get() = progress >= 0.5
    }

    class Emphasis(val pulse: Float, val glow: Float)

    /**
     * Clamps t to 0..1 before applying 3t² - 2t³, so 0.25 gives 0.15625.
     */
    fun smoothstep(t: Double): Double {
        val tt = t.coerceIn(0.0, 1.0)
        return tt * tt * (3 - 2 * tt)
    }

    private fun sineWindow(t: Double, start: Double, end: Double): Double =
        if (t <= start || t >= end) 0.0 else sin(PI * (t - start) / (end - start))

    // Exponentially settling, overshooting ascent.
    fun rise(t: Double): Double {
        if (t <= 0) return 0.0
        // Caps x at 3; t = 0.2 gives 1 - 0.2725 × cos(1.9) ≈ 1.088, an overshoot above 1.
        val x = min(t, 3.0)
        return 1 - exp(-6.5 * x) * cos(9.5 * x)
    }

    fun buildLetters(t: Double, glyphCount: Int): List<LetterFrame> {
        val letters = mutableListOf<LetterFrame>()
        // Keeps the modulo below from dividing by zero.
        val gc = maxOf(glyphCount, 1)
        val intro = 0.6
        val cycle = 1.4
        val period = cycle * 3
        val life = 4.2
        val local = t - intro
        if (local <= 0) return emptyList()
        // Slots start 1.4 apart; at t = 2.5, slot 0 is at 1.9, slot 1 is at 0.5, and slot 2 is
        // skipped.
        for (slot in 0 until 3) {
            val lt = local - slot * cycle
            if (lt <= 0) continue
            // Counts completed periods, so each period moves group forward by 3 and flips side.
            val age = (lt / period).toInt()
            val tt = lt % period
            if (tt >= life) continue
            val group = (age * 3 + slot) % gc
            val side = if ((slot + age) % 2 == 0) 1.0f else -0.4f
            letters.add(buildLetter(tt, side, slot, group))
        }
        return letters
    }

    /**
     * Phases are launch up to 0.45, pop up to 0.7, then drift. Pop ends at origin plus 14 × side
     * in x and -56 in y, which matches origin2, so the position stays continuous.
     */
    private fun buildLetter(tt: Double, side: Float, slot: Int, group: Int): LetterFrame {
        val origin = Color2.fromBits(pack(basePose.x(), basePose.y() + 4))
        val launch = 0.45
        val pop = 0.7
        if (tt < launch) {
            val l = smoothstep(tt / launch)
            val dx = sin(tt * 40) * 4 * (1 - l)
            val pos = Color2.fromBits(pack(origin.x(), origin.y() - 10 * l.toFloat()))
            val sKick = smoothstep(tt / 0.12)
            return LetterFrame(slot, pos, dx, 0.0, (l * 0.35 + 0.35).toFloat(), sKick, 0.0, group)
        } else if (tt < pop) {
            val rt = (tt - launch) / (pop - launch)
            val lift = rise(rt * 1.4)
            val side2 = sin(rt * PI * 0.5)
            val pos = Color2.fromBits(pack(origin.x() + 14 * side * rt.toFloat(), origin.y() - 10 - 46 * side2.toFloat()))
            val dy = -30.0 * sin(rt * PI)
            // Passed as the scale, starting at 0.7 and overshooting along with rise, while alpha
            // stays at 1.
            val alpha = (0.7 + 0.3 * lift).toFloat()
            return LetterFrame(slot, pos, side * -16.0 * rt, dy, alpha, 1.0, 0.0, group)
        } else {
            // p goes from 0 to 1 across 0.7..4.2; eased carries the letter to -230 in y, alpha
            // fades once p passes 0.6, and glow becomes the progress value.
            val p = (tt - pop) / 3.5
            val glow = smoothstep((tt - pop) / 0.44999999999999996)
            val eased = 1 - (1 - p).pow(1.7)
            val origin2 = Color2.fromBits(pack(origin.x() + 14 * side, origin.y() - 56))
            val sweep = PI * p * 3.2 + slot
            val pos = Color2.fromBits(pack(origin2.x() + eased.toFloat() * (if (side > 0) 66f else -34f) + 16 * sin(sweep).toFloat(), origin2.y() - 230 * eased.toFloat()))
            val weave = side * -16.0 * (1 - glow) + 20 * cos(sweep)
            val dy = 26 * sin(PI * p * 4.4 + slot) * (0.4 + 0.6 * glow)
            val fade = 1 - smoothstep((p - 0.6) / 0.4)
            return LetterFrame(slot, pos, weave, dy, (1 - 0.18 * p).toFloat(), fade, glow, group)
        }
    }

    fun peakTimes(t: Double): List<Double> {
        val intro = 0.6
        val cycle = 1.4
        val period = cycle * 3
        val life = 4.2
        val local = t - intro
        if (local <= 0) return emptyList()
        val out = mutableListOf<Double>()
        for (slot in 0 until 3) {
            val lt = local - slot * cycle
            if (lt <= 0) continue
            val tt = lt % period
            if (!(tt < life)) continue
            out.add(tt)
        }
        return out
    }

    fun computeEmphasis(t: Double): Emphasis {
        var pulse = 0.0
        var glow = 0.0
        for (p in peakTimes(t)) {
            // Pulse ramps in over 0.2 and out between 0.7 and 1.05; taking the max keeps
            // overlapping letters from adding up.
            pulse = maxOf(pulse, smoothstep(p / 0.2) * (1 - smoothstep((p - 0.7) / 0.35)))
            val lt = p - 0.45
            // Glow is a decaying arch over the 0.5 that follows the end of launch at 0.45.
            if (lt > 0 && lt < 0.5) glow = maxOf(glow, sin(PI * lt / 0.5) * exp(-lt * 4))
        }
        return Emphasis(pulse.toFloat(), glow.toFloat())
    }

    fun animatePose(pose: Pose, t: Double, letters: List<LetterFrame>, mailbox: Emphasis): Pose {
        applyMood(pose, Mood.Pleading, t)
        // Reach depends on the visible letter with the greatest y.
        val focal = letters.filter { it.alpha > 0.3 }.maxByOrNull { it.position.y() }
        val reach = if (focal != null) {
            // A focal letter whose y is 130 less than basePose's gives reach 0.5 and a head tilt
            // of -0.425; letters below basePose clamp to 0.
            maxOf(basePose.y() - focal.position.y(), 0f) / 260.0
        } else 0.0

        pose.lean(0.24)
        pose.raiseArm(0.6)
        pose.tiltHead(-0.15 - reach * 0.55)
        // Adds to the pose's current shift rather than setting it.
        pose.shiftBody(pose.bodyShift() + mailbox.glow * -0.06)
        return pose
    }

    /**
     * Input from 0.25 to 0.75 maps to rise's 0..1, and anything below 0.25 gives 0.
     */
    fun riseAt(u: Double): Double = rise((u - 0.25) / 0.5)

    fun sway(t: Double): Double {
        val cycle = 3.2
        val tt = t % cycle
        // In each 3.2 cycle, a fast shake of up to 14 runs from 0.2 to 0.9, on top of a slow ±5
        // sway.
        val gesture = 14 * sineWindow(tt, 0.2, 0.9) * sin(t * 22)
        return sin(t * 2.1) * 5 + gesture
    }

    // Packs two floats into one Long, x in the high 32 bits.
    private fun pack(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)

    /**
     * Reverses pack: the high 32 bits are read as x and the low 32 bits as y.
     */
    private fun Long.x(): Float = Float.fromBits((this shr 32).toInt())

    private fun Long.y(): Float = Float.fromBits((this and 0xffffffffL).toInt())

}

/*
 * Computes, from a single time value, every animation quantity that one frame needs and stores
 * them in final fields read back by getters. Most values come from CurveMath.rangeProgress windows
 * over time, shaped by CurveMath.ease or by simple power, sine and exponential formulas. A
 * rotation point cycles through [0, 1), and CurveMath.pointAt turns it into point A. Point B is
 * taken slightly earlier on the cycle and slightly earlier in time. The distance between the two
 * points dims the glow, and the rotation point's position within a window drives the pulse, which
 * in turn raises alpha.
 */
package ui.components;

final class ProgressCurve {

    private final float startOffset;
    private final float easedProgress;
    private final float smooth;

    private final CurvePoint pointA;

    private final CurvePoint pointB;

    private final float glow;
    private final float pulse;
    private final float alpha;
    private final float scale;
    private final float wave;

    public ProgressCurve(float time) {
        // Progress of time through the window from 0 to 0.4, as returned by
        // CurveMath.rangeProgress.
        this.startOffset = CurveMath.rangeProgress(time, 0.0f, 0.4f);
        // Cubic ease-out of the window progress r from 0.15 to 0.95: the value is 1 - (1 - r)^3,
        // so r = 0.5 gives 1 - 0.125 = 0.875.
        this.easedProgress = 1.0f - (float) Math.pow(
            1.0f - CurveMath.rangeProgress(time, 0.15f, 0.95f),
            3
        );
        this.smooth = CurveMath.ease(
            CurveMath.rangeProgress(time, 0.25f, 0.9f)
        );
        // Maps sin from [-1, 1] to [0, 1]. At time 0 this gives 0.5.
        this.wave = ((float) Math.sin(time * 1.1f) * 0.5f) + 0.5f;
        // Oscillates between 0.95 and 1.05 with a different frequency from wave, so the two drift
        // in and out of step.
        this.scale = 1.0f + ((float) Math.sin(time * 0.9f) * 0.05f);
        // Starts at 0.14 and advances one full cycle every 7.2 time units. Java's % keeps the sign
        // of the dividend, so time -2 gives 0.14 - 0.2778 = -0.1378, which the check below wraps
        // to 0.8622.
        float shortestRotationPoint = 0.14f + (time / 7.2f);
        float shortestRotationPoint1 = shortestRotationPoint % 1.0f;
        float shortestRotationPoint2 = shortestRotationPoint1;

        // Wrap negative remainders back into [0, 1)
        if (
            shortestRotationPoint1 != 0.0f &&
            Math.signum(shortestRotationPoint1) != Math.signum(1.0f)
        ) {
            shortestRotationPoint2 = shortestRotationPoint1 + 1.0f;
        }

        this.pointA = CurveMath.pointAt(shortestRotationPoint2, time);
        // Trails point A by 0.01388889 of a cycle (1/72). It is wrapped the same way, so point A
        // at 0.005 gives -0.0089, which becomes 0.9911.
        float pointB = (shortestRotationPoint2 - 0.01388889f) % 1.0f;

        if (pointB != 0.0f && Math.signum(pointB) != Math.signum(1.0f)) {
            pointB += 1.0f;
        }

        // Also evaluated 0.1 time units earlier than point A, so the gap between the points
        // depends on both the offset and the time shift.
        this.pointB = CurveMath.pointAt(pointB, time - 0.1f);
        // Euclidean distance between the two points. The glow below fades linearly to zero as this
        // distance reaches 9 and stays at zero beyond it.
        float convergence = (float) Math.hypot(
            this.pointB.getX() - this.pointA.getX(),
            this.pointB.getY() - this.pointA.getY()
        );

        // The product of an eased ramp over time 0.9 to 1.5, scaled to at most 0.2, then smooth,
        // then the distance factor. Any of the three being zero turns the glow off.
        this.glow =
            ((CurveMath.ease(
                    CurveMath.rangeProgress(time, 0.9f, 1.5f)
                ) *
                    0.2f) *
            this.smooth) *
            Math.max(
                    0.0f,
                    1.0f - (convergence / 9.0f)
                );

        // Position of the rotation point inside the window from 0.622 to 0.822. It is strictly
        // between 0 and 1 only while the point is in that window.
        float relative = CurveMath.rangeProgress(shortestRotationPoint2, 0.622f, 0.82199997f);

        // Pulse only while the rotation point is inside the window
        float pulseStrength =
            relative > 0.0f && relative < 1.0f
                ? ((CurveMath.ease(
                            Math.min(1.0f, 8.0f * relative)
                        ) *
                            ((float) Math.exp(relative * -3.2f))) *
                        (1.0f - relative))
                : 0.0f;

        this.pulse = pulseStrength;

        // A base of 0.3, plus up to 0.12 from the wave and 0.6 times the pulse, capped at 1 from
        // above only. For wave 1 and pulse 0.1 this is 0.3 + 0.12 + 0.06 = 0.48.
        float clampedAlpha = Math
                .min(
                    1.0f,
                    (this.wave * 0.12f) + 0.3f + (pulseStrength * 0.6f)
                );

        this.alpha = clampedAlpha;
    }

    public final float getStartOffset() {
        return this.startOffset;
    }

    public final float getScale() {
        return this.scale;
    }

    public final float getWave() {
        return this.wave;
    }

    public final float getSmooth() {
        return this.smooth;
    }

    public final CurvePoint getPointB() {
        return this.pointB;
    }

    public final float getGlow() {
        return this.glow;
    }

    public final float getPulse() {
        return this.pulse;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final float getEasedProgress() {
        return this.easedProgress;
    }

    public final CurvePoint getPointA() {
        return this.pointA;
    }
}

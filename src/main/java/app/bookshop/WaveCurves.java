package app.bookshop;

import kotlin.ranges.RangesKt;

public final class WaveCurves {

    public static final WaveCurves INSTANCE = new WaveCurves();

    private WaveCurves() {
    }

    /**
     * A single sine arch over [start, start + duration], zero elsewhere.
     */
    public final double pulseWindow(double time, double start, double duration) {
        // Both ends are excluded, so a zero duration always returns 0 instead of dividing by zero.
        return (time <= start || time >= start + duration) ? 0.0d : Math.sin(((time - start) * 3.141592653589793d) / duration);
    }

    public final double easeOutCubic(double t) {
        double clamped = RangesKt.coerceIn(t, 0.0d, 1.0d);
        double one = 1;
        return one - Math.pow(one - clamped, 3);
    }

    /**
     * Damped sine starting at 0, normalised so that its first peak
     * reaches 1.
     */
    public final double decayingSine(double t, double bounces, double decay) {
        if (t <= 0.0) {
            return 0.0d;
        }
        double omega = bounces * 6.283185307179586d;
        // The first maximum of e^(-decay·t)·sin(omega·t) is where tan(omega·t) = omega/decay.
        // Dividing by the value there makes that peak exactly 1.
        double peakTime = Math.atan(omega / decay) / omega;
        double value = Math.exp((-decay) * t) * Math.sin(omega * t);
        return value / (Math.exp((-decay) * peakTime) * Math.sin(omega * peakTime));
    }

    /**
     * Offsets [base] by [point] measured from (120, 286) and scaled by
     * [factor]; both are packed (x, y) float pairs.
     */
    public final long lerpPacked(long point, long base, float factor) {
        // The high 32 bits hold x and the low 32 bits hold y. Example: point (130, 296) with
        // factor 0.5 moves base by (5, 5).
        float x = Float.intBitsToFloat((int) (base >> 32)) + ((Float.intBitsToFloat((int) (point >> 32)) - 120.0f) * factor);
        float y = Float.intBitsToFloat((int) (base & 4294967295L)) + ((Float.intBitsToFloat((int) (point & 4294967295L)) - 286.0f) * factor);
        // Masking the y bits keeps a negative y from sign-extending over the x half.
        return (((long) Float.floatToRawIntBits(x)) << 32) | (Float.floatToRawIntBits(y) & 4294967295L);
    }

    /**
     * Zero outside (start, end); inside, fades in over [fade] after start
     * and out over [fade] before end.
     */
    public final double edgeFade(double t, double start, double end, double fade) {
        if (t <= start || t >= end) {
            return 0.0d;
        }
        MotionMath motion = MotionMath.INSTANCE;
        // This takes the smaller of the two ramps, so a span shorter than twice the fade never
        // reaches 1.
        return Math.min(motion.smoothstep((t - start) / fade), motion.smoothstep((end - t) / fade));
    }
}

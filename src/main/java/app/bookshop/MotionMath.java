package app.bookshop;

public final class MotionMath {

    public static final MotionMath INSTANCE = new MotionMath();

    /**
     * Calls dampedSpring, using the default period for bit 2 and the
     * default damping for bit 4 of [defaultsMask].
     */
    public static double dampedSpringDefaults(MotionMath motionMath, double time, double period, double damping, int defaultsMask, Object obj) {
        // Bit 2 replaces the passed period with 0.62 and bit 4 replaces the damping with 0.52. No
        // other mask bit changes the result.
        if ((defaultsMask & 2) != 0) {
            period = 0.62d;
        }
        if ((defaultsMask & 4) != 0) {
            damping = 0.52d;
        }
        return motionMath.dampedSpring(time, period, damping);
    }

    private MotionMath() {
    }

    /**
     * Pseudo-random value in [0, 1) for an integer grid cell.
     */
    public final double hashNoise(int x, int y) {
        double value = Math.sin((double) x * 12.9898d + (double) y * 78.233d) * 43758.5453d;
        // Keeping only the fractional part puts the result in [0, 1), even when the sine product
        // is negative.
        return value - Math.floor(value);
    }

    public final double smoothstep(double t) {
        double clamped = Math.min(Math.max(t, 0.0d), 1.0d);
        return clamped * clamped * (3 - (2 * clamped));
    }

    /**
     * Step response of an underdamped spring with the given period and
     * damping ratio; 0 for non-positive time.
     */
    public final double dampedSpring(double time, double period, double damping) {
        if (time <= 0.0) {
            return 0.0d;
        }
        double omega = (Math.PI * 2.0d) / period;
        // Damping must stay below 1. At 1 the square root is 0 and the sine term divides by zero;
        // above 1 it is NaN.
        double dampedOmega = Math.sqrt(1 - (damping * damping)) * omega;
        double exp = Math.exp((-damping) * omega * time);
        double phase = time * dampedOmega;
        // Just after time 0 the bracket is close to 1, so the output starts near 0 and settles
        // toward 1.
        return 1 - (exp * (Math.cos(phase) + ((((damping * omega) / dampedOmega) * Math.sin(phase)))));
    }
}

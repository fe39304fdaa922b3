package app.bookshop;

public final class EasingCurves {

    public static final EasingCurves INSTANCE = new EasingCurves();

    private EasingCurves() {
    }

    /**
     * Spring with period 0.5 and damping 0.5, starting at time 1.
     */
    public final double delayedSpring(double time) {
        // dampedSpring returns 0 for non-positive time, so this stays 0 until time 1.
        return MotionMath.INSTANCE.dampedSpring(time - 1.0d, 0.5d, 0.5d);
    }

    /**
     * Spring mapped from 0..1 onto 0.3..1.
     */
    public final double springScaled(double time) {
        return (MotionMath.INSTANCE.dampedSpring(time, 0.7d, 0.6d) * 0.7d) + 0.3d;
    }

    public final double fastEaseOut(double time) {
        // Reaches 1 at time 0.15 and stays there after that.
        double clamped = Math.min(Math.max(time / 0.15d, 0.0d), 1.0d);
        double one = 1;
        return one - ((one - clamped) * (one - clamped));
    }

    /**
     * Spring starting at time 0.05.
     */
    public final double lateSpring(double time) {
        return MotionMath.INSTANCE.dampedSpring(time - 0.05d, 0.66d, 0.6599999999999999d);
    }

    /**
     * Start time for the item at [index], spaced 0.13 apart.
     */
    public final double stepOffset(int index) {
        // The max term is always 0.46, so the first start is 1.14. Index 2 starts at 1.40.
        return Math.max(0.45999999999999985d, 0.0d) + 0.68d + (index * 0.13d);
    }
}

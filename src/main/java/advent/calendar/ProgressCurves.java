/*
 * Maps one progress value to an AnimationFrame of three floats: a short pulse near the start, the
 * sum of two delayed spring responses, and a 0.3/0.7 blend of two eased ramps.
 */
package advent.calendar;

public final class ProgressCurves {
    public static final ProgressCurves instance = new ProgressCurves();
    private static final SpringResponse slowSpring = new SpringResponse(0.3d, 0.35d);
    private static final SpringResponse fastSpring = new SpringResponse(0.85d, 0.15d);

    private ProgressCurves() {}

    public final AnimationFrame computeProgress(double progress) {
        double d;
        if (progress < 0.05d) {
            d = SizeHelpers.ease(progress / 0.05d);
        } else {
            // From 0.05 the pulse drops linearly and is clamped at 0. At 0.07 it is 1 - 0.02/0.04
            // = 0.5, and from 0.09 on it stays 0.
            d = Math.max(0.0d, 1 - ((progress - 0.05d) / 0.04d));
        }
        // Clamping the delayed time at 0 makes each spring return 0 until its start, 0.05 for this
        // one and 0.25 for the next.
        double max = slowSpring.response(-9.0d, Math.max(progress - 0.05d, 0.0d));
        double max2 = fastSpring.response(-103.0d, Math.max(progress - 0.25d, 0.0d));
        return new AnimationFrame((float) d, (float) (max2 + max), (float) ((0.3d * SizeHelpers.ease((progress - 0.05d) / 0.2d)) + (0.7d * SizeHelpers.ease((progress - 0.25d) / 0.5d))));
    }
}

/*
 * Computes animation scale factors from an item count and a highlight value. Each curve rises by
 * 0.07 for every count above one, and any count of one or less counts as one. A single shared
 * instance is created once in the static initializer, and the private constructor stops any other
 * instance from being made.
 */
package advent.calendar;

public final class AnimationScaleCurve {
    public static final AnimationScaleCurve instance;

    private AnimationScaleCurve() {
        super();
    }
    public final double minScale(int count) {
        return Math.max(count - 1, 0) * 0.07 + 1.1;
    }
    public final double baseScale(int count) {
        return Math.max(count - 1, 0) * 0.07 + 0.8250000000000001;
    }
    // Grows with the surplus of highlight over count, but never drops below minScale.
    public final double scaleFactor(int highlight, int count) {
        double min = this.minScale(count);
        double base = this.baseScale(count);
        double bonus = Math.max(highlight - count, 0) * 0.024;
        // Base plus 0.24 always sits 0.035 below min, so the bonus wins only when highlight
        // exceeds count by two or more. For example, count 3 and highlight 5 give 0.965 + 0.048 +
        // 0.24 = 1.253, which beats min 1.24, while a surplus of one returns min.
        return Math.max(base + bonus + 0.24, min);
    }
    static {
        instance = new AnimationScaleCurve();
    }
}

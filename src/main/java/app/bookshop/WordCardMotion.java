package app.bookshop;

public final class WordCardMotion {

    public static final WordCardMotion INSTANCE = new WordCardMotion();

    private WordCardMotion() {
    }

    /**
     * Time elapsed since [start] + 0.88, or null without a start or
     * before then.
     */
    public final Double slack(Double start, double time) {
        if (start == null) {
            return null;
        }
        double elapsed = time - start.doubleValue();
        // Example: with start 2 and time 3, elapsed is 1, so this returns 0.12.
        double exit = elapsed - 0.8800000000000001d;
        if (exit >= 0.0d) {
            return exit;
        }
        return null;
    }

    /**
     * 0 until [start]; then eases from 0.2 to 1, with a brief sine bump
     * between 0.85 and 1.45 after start.
     */
    public final double cardBumpScale(Double start, double time) {
        if (start == null) {
            return 0.0d;
        }
        double startTime = start.doubleValue();
        // At exactly start this returns 0, even though the formula below would give 0.2, so the
        // scale jumps.
        if (time <= startTime) {
            return 0.0d;
        }
        // Window progress from 0.85 to 1.45 after start. The sine bump peaks at 1.15, adding 16%.
        double min = Math.min(Math.max((time - start.doubleValue() - 0.85d) / 0.6d, 0.0d), 1.0d);
        // The base scale rises from 0.2 to 1 as progressSince completes at 1.1.
        return ((progressSince(start, time) * 0.8d) + 0.2d) * (1 + (Math.sin(min * 3.141592653589793d) * 0.16d));
    }

    /**
     * Smoothstep progress from [start] over a span of 1.1; 0 without a
     * start.
     */
    public final double progressSince(Double start, double time) {
        if (start == null) {
            return 0.0d;
        }
        double min = Math.min(Math.max((time - start.doubleValue()) / 1.1d, 0.0d), 1.0d);
        return min * min * (3 - (2 * min));
    }
}

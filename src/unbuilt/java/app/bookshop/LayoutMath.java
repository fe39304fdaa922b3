/*
 * Layout helpers that scale units by the 286/300 art ratio and build a Bounds box from a hit
 * value, an index and a spacing.
 */
package app.bookshop;

public final class LayoutMath {

    private static final double artW = 300.0d;
    private static final double artH = 286.0d;

    public static final LayoutMath INSTANCE = new LayoutMath();

    private LayoutMath() {
    }

    public final double defaultOffset() {
        // Example: 126 scales to 286*126/300 = 120.12, so the result is 114.12.
        return scaleUnits(126.0d) - 6.0d;
    }

    /**
     * Scales [u] by the 286/300 art ratio.
     */
    public final double scaleUnits(double u) {
        return artH * u / artW;
    }

    public final Bounds buildBounds(double rawHit, double index, double spacing) {
        double top = (index * spacing) + 30.0d - scaleUnits(118.0d);
        return new Bounds((rawHit * 0.26d) - (94.4d / 2), top, 94.4d, 118.0d);
    }
}

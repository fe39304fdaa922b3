/*
 * Shares one cubic Bezier easing curve through a singleton instance.
 */
package ui.components;

import androidx.compose.animation.core.CubicBezierEasing;

public final class Easings {

    public static final Easings INSTANCE = new Easings();

    /**
     * The control points (0.55, 0) and (0.2, 1) make the curve start slowly and settle gently at
     * 1.
     */
    private static final CubicBezierEasing standardEasing =
        new CubicBezierEasing(0.55f, 0.0f, 0.2f, 1.0f);

    private Easings() {}

    public final CubicBezierEasing getStandardEasing() {
        return standardEasing;
    }
}

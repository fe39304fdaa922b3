/*
 * Four opaque sRGB colors are built from float channels in red, green, blue, alpha order, fixed at
 * class load and returned by getters.
 */
package app.bookshop;

import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.colorspace.ColorSpaces;

public final class WarmColors {
    public static final WarmColors instance = new WarmColors();
    /**
     * Channels are fractions in [0, 1]. Alpha 1.0 makes each color fully opaque, and the explicit
     * sRGB space fixes how the floats are read.
     */
    private static final long gold = ColorKt.Color(0.98f, 0.78f, 0.27f, 1.0f, ColorSpaces.INSTANCE.getSrgb());
    private static final long coral = ColorKt.Color(0.91f, 0.35f, 0.31f, 1.0f, ColorSpaces.INSTANCE.getSrgb());
    private static final long crimson = ColorKt.Color(0.72f, 0.22f, 0.2f, 1.0f, ColorSpaces.INSTANCE.getSrgb());
    private static final long cream = ColorKt.Color(1.0f, 0.93f, 0.66f, 1.0f, ColorSpaces.INSTANCE.getSrgb());

    private WarmColors() {}

    public final long getGold() {
        return gold;
    }

    public final long getCoral() {
        return coral;
    }

    public final long getCrimson() {
        return crimson;
    }

    public final long getCream() {
        return cream;
    }
}

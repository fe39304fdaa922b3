package app.bookshop;

import u1.v1_2;

/**
 * Fixed colors built once at class load from float components between 0 and 1.
 */
public final class WarmColors {
    public static final WarmColors instance = new WarmColors();
    private static final long gold = v1_2.e(0.98f, 0.78f, 0.27f, 0.0f, null, 24, null);
    private static final long coral = v1_2.e(0.91f, 0.35f, 0.31f, 0.0f, null, 24, null);
    private static final long crimson = v1_2.e(0.72f, 0.22f, 0.2f, 0.0f, null, 24, null);
    private static final long cream = v1_2.e(1.0f, 0.93f, 0.66f, 0.0f, null, 24, null);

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

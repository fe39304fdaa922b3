/*
 * Holds six fixed colours in a singleton and hands them out through getters. Each colour is built
 * once, when the class loads, by Compose's Color factory. It is stored as the packed long that
 * Compose uses for a Color, so every call returns the same value.
 */
package app.bookshop;

import androidx.compose.ui.graphics.ColorKt;

final class BadgePalette {

    public static final BadgePalette INSTANCE = new BadgePalette();

    /**
     * Field declaration order differs from getter order, so match colours by name, not position.
     */
    private static final long topColor = ColorKt.Color(4294834933L);
    private static final long midColor = ColorKt.Color(4293517266L);
    private static final long bottomColor = ColorKt.Color(4293417551L);
    private static final long accentColor = ColorKt.Color(4289125317L);
    private static final long highlightColor = ColorKt.Color(4291409820L);
    private static final long shadowColor = ColorKt.Color(4287261253L);

    private BadgePalette() {
    }

    public final long getTopColor() {
        return topColor;
    }

    public final long getMidColor() {
        return midColor;
    }

    public final long getHighlightColor() {
        return highlightColor;
    }

    public final long getBottomColor() {
        return bottomColor;
    }

    public final long getShadowColor() {
        return shadowColor;
    }

    public final long getAccentColor() {
        return accentColor;
    }
}

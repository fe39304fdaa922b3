/*
 * Two accent colors, primary and secondary, are built once at class load from packed ARGB longs
 * through Compose's Color factory and returned by getters.
 */
package app.bookshop;

import androidx.compose.ui.graphics.ColorKt;

public final class AccentColors {
    public static final AccentColors instance = new AccentColors();
    private static final long primary = ColorKt.Color(4293417551L);
    private static final long secondary = ColorKt.Color(4290263091L);

    private AccentColors() {}

    public final long getPrimary() {
        return primary;
    }

    public final long getSecondary() {
        return secondary;
    }
}

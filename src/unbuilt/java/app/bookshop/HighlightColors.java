/*
 * Two color constants, start and end, are each set once at class load from a Color.Companion call
 * and read through getters.
 */
package app.bookshop;

import androidx.compose.ui.graphics.Color;

public final class HighlightColors {
    public static final HighlightColors instance = new HighlightColors();
    private static final long highlightStart = Color.Companion.i();
    private static final long highlightEnd = Color.Companion.i();

    private HighlightColors() {}

    public final long getHighlightStart() {
        return highlightStart;
    }

    public final long getHighlightEnd() {
        return highlightEnd;
    }
}

package app.bookshop;

import u1.t1_2;

/**
 * Both ends come from the same call and so currently hold the same value. They are separate
 * fields, so either can change alone.
 */
public final class HighlightColors {
    public static final HighlightColors instance = new HighlightColors();
    private static final long highlightStart = t1_2.b.i();
    private static final long highlightEnd = t1_2.b.i();

    private HighlightColors() {}

    public final long getHighlightStart() {
        return highlightStart;
    }

    public final long getHighlightEnd() {
        return highlightEnd;
    }
}

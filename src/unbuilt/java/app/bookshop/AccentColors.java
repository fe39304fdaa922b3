package app.bookshop;

import u1.v1_2;

/**
 * Two fixed colors built once at class load. Each getter returns the same value every time.
 */
public final class AccentColors {
    public static final AccentColors instance = new AccentColors();
    private static final long primary = v1_2.d(4293417551L);
    private static final long secondary = v1_2.d(4290263091L);

    private AccentColors() {}

    public final long getPrimary() {
        return primary;
    }

    public final long getSecondary() {
        return secondary;
    }
}

/*
 * Enum of two shape constants, each with the lowercase key getKey returns; LOOKUP keeps values()
 * as Kotlin EnumEntries.
 */
package app.icons;

public enum ShapeStyle implements Keyed {
    Circles("circles"),
    Tiles("tiles");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    ShapeStyle(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

/*
 * Enum of two palette constants, each storing the lowercase key that getKey returns; LOOKUP wraps
 * values() as Kotlin EnumEntries.
 */
package app.icons;

public enum PaletteStyle implements Keyed {
    Plain("plain"),
    Tones("tones");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    PaletteStyle(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

/*
 * Enum of two constants, each carrying the lowercase key that getKey returns; LOOKUP holds
 * values() as Kotlin EnumEntries.
 */
package app.icons;

public enum ThemeOption implements Keyed {
    Theme("theme"),
    Topic("topic");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    ThemeOption(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

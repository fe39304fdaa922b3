/*
 * Two transition constants, each storing the lowercase key that getKey returns; LOOKUP holds
 * values() as Kotlin EnumEntries.
 */
package app.icons;

public enum TransitionStyle implements Keyed {
    Slide("slide"),
    Push("push");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    TransitionStyle(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

/*
 * Docked and Floating constants, each with the lowercase key returned by getKey; LOOKUP keeps them
 * as Kotlin EnumEntries.
 */
package app.icons;

public enum WindowMode implements Keyed {
    Docked("docked"),
    Floating("floating");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    WindowMode(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

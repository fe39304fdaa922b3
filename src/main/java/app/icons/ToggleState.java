/*
 * Off and On constants with the keys off and on, returned by getKey; LOOKUP keeps them as Kotlin
 * EnumEntries.
 */
package app.icons;

public enum ToggleState implements Keyed {
    Off("off"),
    On("on");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    ToggleState(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

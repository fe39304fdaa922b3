/*
 * Two-value enum whose constants carry the string keys illustration and mascot, returned by
 * getKey; LOOKUP holds the constants as Kotlin EnumEntries.
 */
package app.icons;

public enum CharacterType implements Keyed {
    Illustration("illustration"),
    Mascot("mascot");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    CharacterType(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

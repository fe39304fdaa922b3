/*
 * Two-value enum with the same keys as CharacterType, illustration and mascot, returned by getKey;
 * LOOKUP holds the constants as Kotlin EnumEntries.
 */
package app.icons;

public enum StickerType implements Keyed {
    Illustration("illustration"),
    Mascot("mascot");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    StickerType(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

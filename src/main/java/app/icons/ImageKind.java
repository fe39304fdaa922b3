/*
 * Two-value enum pairing each constant with the lowercase key returned by getKey; LOOKUP keeps the
 * constants as Kotlin EnumEntries.
 */
package app.icons;

public enum ImageKind implements Keyed {
    Image("image"),
    Mascot("mascot");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    ImageKind(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

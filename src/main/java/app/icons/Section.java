/*
 * Two section constants, each holding the string key returned by its getKey override; LOOKUP keeps
 * them as Kotlin EnumEntries.
 */
package app.icons;

public enum Section implements Keyed {
    Hero("hero"),
    Wardrobe("wardrobe");

    private static final kotlin.enums.EnumEntries LOOKUP = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String key;

    Section(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }
}

/*
 * Defines three constants, each keeping a string key that getKey returns, and builds a private
 * static LookupTable over values() through EnumIndex.of.
 */
package app.icons;

import enums.EnumIndex;
import enums.LookupTable;

public enum HomeSection implements KeyedOption {
    Hero("hero"),
    Wardrobe("wardrobe"),
    Picks("picks");

    private final String key;

    private HomeSection(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    private static final LookupTable byKey = EnumIndex.of(values());
}

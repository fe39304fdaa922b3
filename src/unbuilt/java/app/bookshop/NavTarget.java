package app.bookshop;

import enums.EnumIndex;
import enums.LookupTable;

public enum NavTarget {
    Lock,
    Home;

    /**
     * Built from values(), so the table follows the declaration order.
     */
    private static final LookupTable entries = EnumIndex.entriesOf(values());
}

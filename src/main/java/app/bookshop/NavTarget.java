/*
 * Two navigation destinations, Lock and Home, with a cached entries list.
 */
package app.bookshop;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NavTarget {
    Lock,
    Home;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

/*
 * Three accessory values; entries exposes them as a Kotlin EnumEntries list in declared order.
 */
package app.bookshop;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MascotAccessory {
    Scarf,
    BowTie,
    Tie;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}

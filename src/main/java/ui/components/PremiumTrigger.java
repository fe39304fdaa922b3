/*
 * Three-value enum naming what opened a premium prompt.
 */
package ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PremiumTrigger {
    Unlock,
    PhoneMark,
    Dock;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}

/*
 * Enumerates a three-way choice with Default listed first, so getEntries returns Default, Yes, No
 * in that order.
 */
package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum YesNoDefault {
    Default,
    Yes,
    No;

    private static final EnumEntries<YesNoDefault> e = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<YesNoDefault> getEntries() {
        return e;
    }

}

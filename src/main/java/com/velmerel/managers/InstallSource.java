/*
 * Enumerates three install sources, each paired with a lowercase string value stored in field a.
 * For example, PlayStore holds "play_store".
 */
package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum InstallSource {
    Default("default"),
    PlayStore("play_store"),
    RevenueCat("revenuecat");

    private static final EnumEntries<InstallSource> f = EnumEntriesKt.enumEntries(values());
    private final String a;

    InstallSource(String value) {
        this.a = value;
    }

}

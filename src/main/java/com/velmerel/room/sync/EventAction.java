/*
 * Names the three change kinds an event can carry: set, delete or update, with a cached entries
 * list.
 */
package com.velmerel.room.sync;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum EventAction {
    Set,
    Delete,
    Update;

    /**
     * Built once at class load from values(), so it keeps declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
